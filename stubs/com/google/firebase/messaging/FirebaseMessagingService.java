// Plain stand-in for Firebase Cloud Messaging's FirebaseMessagingService: the Service the push host hands each message to, through onMessageReceived. No push host runs here: a message comes only from whoever calls onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    public void onMessageReceived(RemoteMessage message) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
