/*
 * Checks the widgets sample's check box: its label and unchecked value, the images it shows
 * unchecked and checked, and its On Change status after a tap. A Normal Resource set at run time
 * must redraw the unchecked box at once.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CheckBoxTest {

	/**
	 * Samples pixel (1, 1) of the shown bitmap: 0xFFDC0000 unchecked and 0xFF00A000 checked here.
	 */
	private static int shownPixel(BaseItem item) {
		return ((BitmapDrawable) AppRun.find(item, ImageView.class).getDrawable()).getBitmap().getPixel(1, 1);
	}

	@Test
	public void touchChecksTheBoxShowsTheSelectedImageAndRunsOnChange() throws Exception {
		try (AppRun run = Widgets.start()) {
			BaseItem check = AppRun.item(17);
			assertEquals("Agree", AppRun.firstText(check).getText().toString());
			assertEquals("0", check.getPropertyValue("Is Check"));
			assertEquals(0xFFDC0000, shownPixel(check));
			AppRun.tap(check);
			Widgets.waitStatus("checked 1");
			assertEquals(0xFF00A000, shownPixel(check));
			// a Normal Resource set at run time shows at once on the unchecked box
			check.setPropertyValue("Is Check", "0");
			assertEquals(0xFFDC0000, shownPixel(check));
			check.setPropertyValue("Normal Resource", "1;901;");
			assertEquals(0xFF00A000, shownPixel(check));
		}
	}
}
