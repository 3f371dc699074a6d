// Plain stand-in for the Facebook SDK's LoginManager: signs nobody in; every login ends in the callback's cancel path.
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public final class LoginManager {
    private static final LoginManager instance = new LoginManager();
    private FacebookCallback<LoginResult> callback;
    private AccessToken currentAccessToken;

    private LoginManager() {
    }

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Cancels at once and shows nothing, where the SDK starts a login screen and reports its
        // result later.
        if (callback != null)
            callback.onCancel();
    }

    public void logOut() {
        currentAccessToken = null;
    }
}
