/*
 * Opens the stroke popup and picks the second line type, width progress 9 and red from the colour
 * picker, then confirms. It drags a horizontal line and checks the screenshot for red dashes 10
 * wide, with no pen-coloured pixel left anywhere.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LineTest {

	@Test
	public void linePopupSetsColourWidthAndDashes() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			Board.tool(Board.TOGGLE);
			Board.tool(Board.STROKE);
			// the chosen stroke button stays shown above the toggle
			ViewGroup menu = (ViewGroup) Board.item().getChildAt(Board.item().getChildCount() - 1);
			// This check runs after the tap, while Board.tool's own visibility check runs before
			// it.
			assertEquals(View.VISIBLE, menu.getChildAt(Board.STROKE).getVisibility());
			((Spinner) Board.inPopup(ResourceIds.Id.blackboard_line_type)).setSelection(1);
			((SeekBar) Board.inPopup(ResourceIds.Id.sb_line_width)).setProgress(9);
			AppRun.tap(Board.inPopup(ResourceIds.Id.btn_color));
			View picker = Board.inPopup(ResourceIds.Id.color_picker_view);
			Board.drag(picker, 0, picker.getHeight() / 2f);
			AppRun.tap(Board.inPopup(ResourceIds.Id.blackboard_text_button));
			// All four points lie on y=150, so the stroke runs 240 pixels, from x=20 to x=260.
			Board.drag(20, 150, 100, 150, 180, 150, 260, 150);
			Bitmap shot = Board.shot(run, "line");
			// red, 10 wide, dashed: 40 on, 20 off from the start of the stroke
			assertEquals(Color.RED, Board.at(shot, 40, 150));
			// With a width of 10 centred on y=150, y=146 falls inside the stroke and y=158 falls
			// outside it.
			assertEquals(Color.RED, Board.at(shot, 40, 146));
			assertEquals(Board.BACK, Board.at(shot, 40, 158));
			// Rows 149 and 150 over 240 columns hold 480 pixels. Dashes of 40 on and 20 off cover
			// two thirds of that, about 320, which the bounds 200 to 400 allow.
			int red = Board.count(shot, Color.RED, 20, 149, 260, 151);
			assertTrue("red " + red, red > 200 && red < 400);
			// No pixel in the pen colour means the chosen red took its place for the stroke.
			assertEquals(0, Board.count(shot, Board.PEN, 0, 0, 300, 300));
		}
	}
}
