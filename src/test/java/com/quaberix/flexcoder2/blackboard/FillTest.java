/*
 * Draws a square outline with the shape tool, then picks the fill tool with the plain paint fill
 * and red from the colour picker. It taps inside the square and checks the screenshot: red inside,
 * pen colour on the outline, background outside.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FillTest {

	@Test
	public void fillColoursTheClosedRegionUnderTheTap() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			// Board.tool asserts that a button is shown before it taps it, so the toggle has to
			// come before SHAPE, and again before FILL.
			Board.tool(Board.TOGGLE);
			Board.tool(Board.SHAPE);
			Board.tool(Board.SQUARE);
			// The drag runs from (60,60) to (240,240), so the square's sides lie at 60 and 240:
			// (60,150) is on its left side, while (30,150) and (270,270) are outside it.
			Board.drag(60, 60, 150, 150, 240, 240);
			Board.tool(Board.TOGGLE);
			Board.tool(Board.FILL);
			// the plain paint fill, then red from the colour field's left edge, half way down
			AppRun.tap(((ViewGroup) Board.inPopup(ResourceIds.Id.my_recycler_view)).getChildAt(1));
			AppRun.tap(Board.inPopup(ResourceIds.Id.btn_color));
			View picker = Board.inPopup(ResourceIds.Id.color_picker_view);
			Board.drag(picker, 0, picker.getHeight() / 2f);
			AppRun.tap(Board.inPopup(ResourceIds.Id.blackboard_text_button));
			// A drag whose start and end are the same point acts as a tap at the square's centre.
			Board.drag(150, 150, 150, 150);
			Bitmap shot = Board.shot(run, "fill");
			assertEquals(Color.RED, Board.at(shot, 150, 150));
			assertEquals(Color.RED, Board.at(shot, 70, 230));
			assertEquals(Board.PEN, Board.at(shot, 60, 150));
			assertEquals(Board.BACK, Board.at(shot, 30, 150));
			assertEquals(Board.BACK, Board.at(shot, 270, 270));
		}
	}
}
