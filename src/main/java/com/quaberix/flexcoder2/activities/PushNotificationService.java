package com.quaberix.flexcoder2.activities;

import android.os.Bundle;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quaberix.flexcoder2.config.AppConfig;

import java.util.Map;

/**
 * The app's messaging service. The push host hands it each message while the app runs; its data
 * goes to DynamicActivity's appStateReceiver, which hands every value to MessageItem and, only
 * when the data holds both a title and a body, fires On Push Active State on the content page
 * (100001). A message that arrives while the app is closed reaches DynamicActivity as launch
 * extras through the host instead.
 */
public class PushNotificationService extends FirebaseMessagingService {

	@Override
	public void onMessageReceived(RemoteMessage message) {
		Bundle data = new Bundle();
		for (Map.Entry<String, String> entry : message.getData().entrySet())
			data.putString(entry.getKey(), entry.getValue());
		AppConfig.sendDisplayBroadcast(this, data);
	}
}
