/*
 * Builds a PushNotificationService under Robolectric and hands it a RemoteMessage made from a
 * Bundle with title, body and a custom orderId key. The page's event must receive the message's
 * values: label 1110 gets the orderId and label 1111 the title.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.PushNotificationService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushActionsTest {

	@Test
	public void messageToTheAppsServiceFiresOnPushActiveStateWithItsValues() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			Bundle push = new Bundle();
			push.putString("title", "Order");
			push.putString("body", "Shipped");
			push.putString("orderId", "42");
			Robolectric.buildService(PushNotificationService.class).create().get().onMessageReceived(new RemoteMessage(push));
			// The page update is posted to the main looper, so the labels change only after
			// idling.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("42", text(1110));
			assertEquals("Order", text(1111));
		}
	}
}
