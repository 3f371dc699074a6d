package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.widget.TextView;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.managers.FontCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LabelTest {

	@Test
	public void labelShowsItsBoundRowInItsStyleAndAnswersATouch() throws Exception {
		try (AppRun run = Widgets.start()) {
			TextView title = AppRun.firstText(AppRun.item(11));
			// "Widgets [Name]" with the first row of its data source, in CSS 1 (colour 202080)
			assertEquals("Widgets Apple", title.getText().toString());
			assertEquals(0xFF202080, title.getCurrentTextColor());
			// CSS 3's colour 006400 keeps its leading zeros
			assertEquals(0xFF006400, AppRun.firstText(AppRun.item(50)).getCurrentTextColor());
			// CSS 4 names no Text Color: black; its bound text "[Name] [x" keeps the unclosed "["
			TextView noColor = AppRun.firstText(AppRun.item(54));
			assertEquals(0xFF000000, noColor.getCurrentTextColor());
			assertEquals("Apple [x", noColor.getText().toString());
			// the font DEFAULT comes from the app's assets (fonts/DEFAULT.ttf)
			assertSame(FontCache.instance.typefaces.get("DEFAULT"), title.getTypeface());
			AppRun.tap(AppRun.item(11));
			Widgets.waitStatus("title touched");
		}
	}
}
