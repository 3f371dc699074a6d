package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.DateItem;
import com.quaberix.flexcoder2.items.FormattedEditText;
import com.quaberix.flexcoder2.items.TextItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** Styles, date formats and edit masks, on the items of the started widgets sample. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text sizes come from real font metrics
public class StyleDateMaskRulesTest {

	@Test
	public void stylesDateFormatsAndEditMasks() throws Exception {
		try (AppRun run = Widgets.start()) {
			// styles: a known CSS Id, and an unknown one falling back to the style owned by the item's type
			TextItem label = (TextItem) AppRun.item(26);
			label.setCssId(2);
			assertEquals("#a02020", label.textColor);
			assertEquals("DEFAULT;Normal;22", label.fontFamily);
			label.setCssId(99);
			assertEquals("#202080", label.textColor);
			assertEquals("DEFAULT;Bold;28", label.fontFamily);
			// text heights in design pixels (28 and 22 of a 640 wide design) become the text sizes
			assertTrue(((TextItem) AppRun.item(11)).textView.getTextSize() > ((TextItem) AppRun.item(40)).textView.getTextSize());

			// dates: read in InputDateFormat, shown in VisibleDateFormat, given out in OutputDateFormat
			DateItem date = (DateItem) AppRun.item(19);
			assertEquals("20240305", date.getPropertyValue("Date"));
			assertEquals("05", date.getPropertyValue("Day"));
			assertEquals("03", date.getPropertyValue("Month"));
			date.setPropertyValue("Month", "3"); // months are set from 0: April
			assertEquals("20240405", date.getPropertyValue("Date"));
			date.setPropertyValue("Day", "31"); // no 31 April: unchanged
			assertEquals("20240405", date.getPropertyValue("Date"));
			date.setPropertyValue("InputDateFormat", "dd/MM/yy");
			date.setPropertyValue("Date", "07/08/25");
			assertEquals("20250807", date.getPropertyValue("Date"));
			date.setPropertyValue("VisibleDateFormat", "d MMMM yyyy");
			date.setPropertyValue("LocaleId", "tr");
			assertEquals("7 Ağustos 2025", AppRun.firstText(date).getText().toString());

			// edit masks: grouping in Turkish style (dots, commas read as the decimal point), secure text
			FormattedEditText amount = (FormattedEditText) AppRun.item(14);
			assertEquals("12.345", amount.formatGrouped("12345"));
			assertEquals("1.235", amount.formatGrouped("1234,6"));
			FormattedEditText name = (FormattedEditText) AppRun.item(13);
			name.setPropertyValue("Is Secure Text", "true");
			assertTrue(name.editText.getTransformationMethod() instanceof PasswordTransformationMethod);
		}
	}
}
