/*
 * Builds separate Constraint objects for one label of the widgets sample. It checks the position
 * each horizontal and vertical rule computes against the label's parent box and against button 15.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.Constraint;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The position rules of items.Constraint, on the items of the started widgets sample. */
@RunWith(RobolectricTestRunner.class)
public class ConstraintRulesTest {

	/**
	 * Sets one horizontal rule on a new Constraint for owner and returns its x. y does the same
	 * vertically, with percent 0 and an empty property.
	 */
	private static int x(BaseItem owner, String rule, int target, String margin, int percent, String property) {
		Constraint c = new Constraint(owner, false);
		c.setHorizontal(rule, target, margin, percent, property);
		return c.getPositionX();
	}

	private static int y(BaseItem owner, String rule, int target, String margin) {
		Constraint c = new Constraint(owner, true);
		c.setVertical(rule, target, margin, 0, "");
		return c.getPositionY();
	}

	@Test
	public void constraintGeometry() throws Exception {
		try (AppRun run = Widgets.start()) {
			// lblInBox lives in pnlBox (960%w x 40 of a 320 wide screen = 307 x 40); it is 900%w x 30
			BaseItem label = AppRun.item(26), a = AppRun.item(15), box = AppRun.item(25);
			assertEquals(307, box.getPaintWidth());
			assertEquals(288, label.getPaintWidth());
			// 307 - 288 - 10 = 9: the label's right edge sits 10 from the box's right edge.
			assertEquals(307 - 288 - 10, x(label, "alignParentRight", -1, "10", 0, ""));
			// 10%w on the 320 screen is 320 * 10 / 1000 = 3, the same scale that makes 960%w 307.
			// Centring gives (307 - 288) / 2 + 3 = 12.
			assertEquals((307 - 288) / 2 + 3, x(label, "centerHorizontal", -1, "10%w", 0, ""));
			assertEquals(a.getPaintPositionX() - 288 - 4, x(label, "toLeftOf", 15, "4", 0, ""));
			assertEquals(a.getPaintPositionX() + a.getPaintWidth() - 288, x(label, "alignRight", 15, "0", 0, ""));
			// 25 percent of the box's Width: 307 / 4 = 76.
			assertEquals(307 / 4, x(label, "percent", 25, "0", 25, "Width"));
			// Bottom-aligned in the 40-high box, the 30-high label starts at 40 - 30 = 10.
			assertEquals(40 - 30, y(label, "alignParentBottom", -1, "0"));
			assertEquals((40 - 30) / 2, y(label, "centerVertical", -1, "0"));
			assertEquals(a.getPaintPositionY() - 30 - 2, y(label, "above", 15, "2"));
			assertEquals(a.getPaintPositionY() + a.getPaintHeight() - 30, y(label, "alignBottom", 15, "0"));
			assertEquals(a.getPaintPositionY() + 5, y(label, "alignTop", 15, "5"));
			// an unknown rule keeps the item where it is; a rule's type reads back
			assertEquals(label.positionX, x(label, "sideways", 15, "0", 0, ""));
			Constraint below = new Constraint(label, true);
			below.setVertical("below", 15, "3", 0, "");
			assertEquals("below", below.getVerticalType());
			assertEquals(a.getPaintPositionY() + a.getPaintHeight() + 3, below.getPositionY());
		}
	}
}
