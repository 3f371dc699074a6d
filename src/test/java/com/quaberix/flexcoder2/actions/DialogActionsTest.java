/*
 * Drives the sample's dialog and window actions on one activity. Each tap shows an AlertDialog
 * that is read back through ShadowAlertDialog, and clicking one of its buttons runs the event that
 * fills a label. The main looper is idled after each click so that the label update lands before
 * the assertion. It then checks the window flags after a status bar change, and checks that a
 * focus event reaches the label only after a one-second delay.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityEvent;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DialogActionsTest {

	@Test
	public void dialogsStatusBarAndAccessibilityFocus() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			DynamicActivity activity = run.controller.get();
			// Open Dialog Ok: title, message, one button running On Positive Click
			tap(801);
			// getLatestAlertDialog returns the dialog shown most recently, so it is read right
			// after the tap that opened it.
			AlertDialog ok = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Info", String.valueOf(shadowOf(ok).getTitle()));
			assertEquals("Saved", String.valueOf(shadowOf(ok).getMessage()));
			assertEquals("OK", String.valueOf(ok.getButton(AlertDialog.BUTTON_POSITIVE).getText()));
			ok.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			// Idling runs the work the click posted to the main looper; without it the label may
			// still hold its old text.
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("ok pressed", text(810));

			// Open Dialog Yes No: each button runs its own event
			tap(802);
			AlertDialog yesNo = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Sure?", String.valueOf(shadowOf(yesNo).getMessage()));
			yesNo.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("no", text(811));
			// The second tap opens a new dialog, whose positive button overwrites the same label
			// with "yes".
			tap(802);
			ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertEquals("yes", text(811));

			// Change Status Bar "Light": out of full screen, light status bar flag off
			tap(804);
			assertEquals(0, activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN);
			assertEquals(0, activity.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

			// Change Accessibility Focus: after a second the label announces focus
			List<Integer> announced = new ArrayList<>();
			// The delegate records the event types sent from the label's text view instead of
			// passing them on.
			AppRun.firstText(AppRun.item(812)).setAccessibilityDelegate(new View.AccessibilityDelegate() {
				@Override
				public void sendAccessibilityEvent(View host, int eventType) {
					announced.add(eventType);
				}
			});
			tap(805);
			assertFalse(announced.contains(AccessibilityEvent.TYPE_VIEW_FOCUSED));
			// Right after the tap nothing has been sent; idleFor moves the paused looper's clock
			// on one second so the delayed focus work runs.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertTrue(announced.contains(AccessibilityEvent.TYPE_VIEW_FOCUSED));
		}
	}
}
