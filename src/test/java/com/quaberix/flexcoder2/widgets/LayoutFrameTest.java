package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LayoutFrameTest {

	@Test
	public void itemsSitByTheirRulesNestedLayoutsHoldTheirItemsAndAFrameShowsItsPage() throws Exception {
		try (AppRun run = Widgets.start()) {
			int w = AppRun.item(10).getWidth();
			BaseItem a = AppRun.item(15), b = AppRun.item(16), box = AppRun.item(25), inBox = AppRun.item(26);
			// btnB: toRightOf btnA by 20%w (tenths of a percent), alignTop; sizes in %w
			assertEquals(a.getLeft() + a.getWidth() + w * 20 / 1000, b.getLeft());
			assertEquals(a.getTop(), b.getTop());
			assertEquals(w * 220 / 1000, b.getWidth());
			// the nested layout holds its label 20%w from its own left edge
			assertEquals(box, inBox.getParent());
			assertEquals(w * 20 / 1000, inBox.getLeft());
			assertEquals("In a nested layout", AppRun.firstText(inBox).getText().toString());
			// the frame shows page 3
			BaseItem frame = AppRun.item(24);
			assertEquals("Framed page", AppRun.firstText(frame).getText().toString());
			assertEquals("1", frame.getPropertyValue("Stack Size"));
			// the data item holds the current row of its data source, shown nowhere
			assertEquals("Apple", AppRun.item(42).getPropertyValue("TableRow|Name"));
		}
	}
}
