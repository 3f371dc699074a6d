/*
 * Draws one stroke over the sample blackboard and checks that the screenshot shows more than 500
 * pen-coloured pixels. It then taps Clear and expects every pixel of the 300x300 board area to be
 * the background colour again.
 */
package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ClearTest {

	@Test
	public void clearBlackboardEmptiesTheBoard() throws Exception {
		try (AppRun run = new AppRun(Board.DEFINITION)) {
			run.start();
			Board.drag(30, 100, 150, 200, 270, 100);
			// The stroke goes from (30,100) down to (150,200) and back up to (270,100), so there
			// is pen to clear.
			assertTrue(Board.count(Board.shot(run, "clear-before"), Board.PEN, 0, 0, 300, 300) > 500);
			AppRun.tap(AppRun.item(Board.CLEAR));
			assertEquals(300 * 300, Board.count(Board.shot(run, "clear-after"), Board.BACK, 0, 0, 300, 300));
		}
	}
}
