// Plain stand-in for the Facebook SDK's FacebookSdk (obfuscated name): keeps the context and app id, signs nobody in.
package com.facebook;

import android.content.Context;

public final class p {
    private static Context applicationContext;
    private static String applicationId;

    private p() {
    }

    public static void a(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static void b(String id) {
        applicationId = id;
    }
}
