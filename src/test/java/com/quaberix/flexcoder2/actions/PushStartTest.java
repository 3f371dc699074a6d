/*
 * Starts the activity from an intent that carries title and body extras, in place of the sample's
 * usual start. Once page 100001 is shown, label 1111 must in time read "opened from push".
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushStartTest {

	@Test
	public void appStartedByAPushFiresOnPushPassiveState() throws Exception {
		try (AppRun run = ActionsSample.serve()) {
			Intent opened = new Intent(RuntimeEnvironment.getApplication(), DynamicActivity.class);
			opened.putExtra("title", "Order").putExtra("body", "Shipped");
			// serve() only loaded the sample, so the controller is replaced by one built and set
			// up from this intent.
			run.controller = Robolectric.buildActivity(DynamicActivity.class, opened).setup();
			AppRun.waitFor(() -> AppRun.shownPage() != null && AppRun.shownPage().id == 100001);
			// the app waits two seconds before it tells the page
			AppRun.waitFor(() -> {
				// Each pass moves the looper clock on 100 ms, so waitFor keeps polling until the
				// delayed work has run.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				return "opened from push".equals(text(1111));
			});
		}
	}
}
