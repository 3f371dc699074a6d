/*
 * Picks the grid shape, sets the horizontal seekbar to 2, which its label shows as 3, and confirms
 * the popup. It then drags a rectangle and checks the screenshot for pen-coloured lines on the
 * column and row borders and background elsewhere.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GridTest {

	@Test
	public void gridFromThePopupIsDrawnOverTheDraggedRectangle() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			Board.tool(Board.TOGGLE);
			Board.tool(Board.SHAPE);
			Board.tool(Board.GRID);
			((SeekBar) Board.inPopup(ResourceIds.Id.blackboard_grid_seekbar_horizontal)).setProgress(2);
			assertEquals("3", ((TextView) Board.inPopup(ResourceIds.Id.blackboard_grid_horizontal)).getText().toString());
			AppRun.tap(Board.inPopup(ResourceIds.Id.blackboard_grid_button));
			// 3 columns and 2 rows (the vertical label keeps its 2) over 30,30 - 270,210
			Board.drag(30, 30, 150, 120, 270, 210);
			Bitmap shot = Board.shot(run, "grid");
			// The rectangle is 240 wide, so 3 columns put lines at x=30+80=110 and 190. It is 180
			// tall, so 2 rows put a line at y=30+90=120. x=30 is its left side.
			assertEquals(Board.PEN, Board.at(shot, 110, 60));
			assertEquals(Board.PEN, Board.at(shot, 190, 180));
			assertEquals(Board.PEN, Board.at(shot, 60, 120));
			assertEquals(Board.PEN, Board.at(shot, 30, 100));
			// x=150 falls in the middle of a column, and y=250 lies below the rectangle's bottom
			// at 210.
			assertEquals(Board.BACK, Board.at(shot, 150, 60));
			assertEquals(Board.BACK, Board.at(shot, 150, 180));
			assertEquals(Board.BACK, Board.at(shot, 150, 250));
		}
	}
}
