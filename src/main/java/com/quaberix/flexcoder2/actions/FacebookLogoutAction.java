/*
 * Logs the user out through the Facebook LoginManager and replaces the activity's stored user
 * profile with a new empty ProfileData, then returns the base perform result.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.facebook.login.LoginManager;
import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.device.ProfileItem;

public class FacebookLogoutAction extends Action {

	public FacebookLogoutAction(Context con) {
		super(con, facebookLogout);
	}
	
	@Override
	public String perform() {
		LoginManager.getInstance().logOut();
		DynamicActivity.instance.userProfile = new ProfileItem.ProfileData();
		return super.perform();
	}
}
