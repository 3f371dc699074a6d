package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.actions.ActionsSample.type;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ValueActionsTest {

	@Test
	public void changeDatabindClearTouchAndMove() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			// Change Value sets the label, whose On Property Change then runs
			tap(201);
			assertEquals("changed", text(210));
			assertEquals("property changed", text(211));
			// so does setting a base property (Visible): 207 empties 211, then sets the label visible
			tap(207);
			assertEquals("property changed", text(211));

			// Databind Object loads the label again: its On Load adds an "L"
			String before = text(213);
			tap(202);
			assertEquals(before + "L", text(213));

			// Clear Component puts the edit box back to its Value
			type(214, "typed");
			tap(203);
			assertEquals("start", text(214));

			// Touch runs the other button's On Touch
			tap(204);
			assertEquals("touched", text(215));

			// Change Position moves the label to the new left/top
			BaseItem label = AppRun.item(216);
			tap(206);
			AppRun.waitFor(() -> label.getPositionX() == 300 && label.getPositionY() == 400);
			// once the move has run, the label's view is laid out at its new place
			AppRun.waitFor(() -> label.getLeft() == 300 && label.getTop() == 400);
		}
	}
}
