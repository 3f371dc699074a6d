/*
 * Opens the text popup, enters "Hi" and picks size position 29, then confirms, which closes the
 * popup. It taps the board at (60,150) and checks that pen-coloured pixels appear just above that
 * point and nowhere in the bands above and below.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.Spinner;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextTest {

	@Test
	public void textFromThePopupIsWrittenWhereTheBoardIsTapped() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			Board.tool(Board.TOGGLE);
			Board.tool(Board.TEXT);
			assertTrue(Board.popup().isShowing());
			EditText text = Board.inPopup(ResourceIds.Id.blackboard_text_text);
			text.setText("Hi");
			((Spinner) Board.inPopup(ResourceIds.Id.blackboard_text_size_spinner)).setSelection(29);
			AppRun.tap(Board.inPopup(ResourceIds.Id.blackboard_text_button));
			// The popup must be closed before the drag, so that the tap lands on the board.
			assertTrue(!Board.popup().isShowing());
			Board.drag(60, 150, 60, 150);
			Bitmap shot = Board.shot(run, "text");
			// size 30 in the pen colour, its baseline at the tap
			assertTrue(Board.count(shot, Board.PEN, 60, 120, 110, 152) > 40);
			assertEquals(0, Board.count(shot, Board.PEN, 0, 0, 300, 110));
			assertEquals(0, Board.count(shot, Board.PEN, 0, 160, 300, 300));
		}
	}
}
