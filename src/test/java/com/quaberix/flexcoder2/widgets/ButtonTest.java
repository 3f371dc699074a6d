/*
 * Checks a group of two image buttons in the widgets sample. Tapping B selects it, unselects A and
 * swaps their background colours. Setting IsSelected false clears B's view. Holding A runs its
 * long-click. Events are seen through the status text that Widgets.waitStatus waits for.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.ImageButtonItem;

import static org.robolectric.Shadows.shadowOf;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ButtonTest {

	/**
	 * In this sample a selected button shows 0xFF88CC88 and an unselected one 0xFFCCCCCC.
	 */
	private static int shownColor(ImageButtonItem button) {
		return ((ColorDrawable) AppRun.find(button, ImageView.class).getBackground()).getColor();
	}

	@Test
	public void touchSelectsOneButtonOfTheGroupAndAHoldRunsTheLongClick() throws Exception {
		try (AppRun run = Widgets.start()) {
			ImageButtonItem a = (ImageButtonItem) AppRun.item(15), b = (ImageButtonItem) AppRun.item(16);
			assertEquals(0xFF88CC88, shownColor(a));
			AppRun.tap(b);
			Widgets.waitStatus("B touched");
			assertTrue(b.selected);
			assertFalse(a.selected);
			assertEquals(0xFF88CC88, shownColor(b));
			assertEquals(0xFFCCCCCC, shownColor(a));
			// IsSelected false set at run time unselects the button's view too
			b.setPropertyValue("IsSelected", "false");
			assertFalse(b.button.isSelected());
			long now = SystemClock.uptimeMillis();
			a.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
			// Only ACTION_DOWN is sent, and the looper runs 1100 ms without an ACTION_UP, so the
			// touch is a hold rather than a tap.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
			Widgets.waitStatus("A held");
		}
	}
}
