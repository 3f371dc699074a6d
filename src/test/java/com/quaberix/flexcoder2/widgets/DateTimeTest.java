/*
 * Checks the widgets sample's date item. It shows 05.03.2024, and a click opens a DatePickerDialog
 * on March. A picked date updates the text and runs On Change, and setting Day at run time updates
 * the text again.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.Button;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DateTimeTest {

	@Test
	public void pickedDateShowsInTheVisibleFormatAndRunsOnChange() throws Exception {
		try (AppRun run = Widgets.start()) {
			BaseItem date = AppRun.item(19);
			Button shown = AppRun.find(date, Button.class);
			assertEquals("05.03.2024", shown.getText().toString());
			shown.performClick();
			DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
			// DatePicker months start at 0, so 2 is March, matching 05.03.2024.
			assertEquals(2, dialog.getDatePicker().getMonth());
			// Month 5 is June: the status then reads 20240610 and the button 10.06.2024.
			dialog.updateDate(2024, 5, 10);
			// Calling onClick with BUTTON_POSITIVE confirms the date as the dialog's OK button
			// would.
			dialog.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			Widgets.waitStatus("date 20240610");
			assertEquals("10.06.2024", shown.getText().toString());
			// Changing only Day keeps the picked month and year, giving 20.06.2024.
			date.setPropertyValue("Day", "20");
			assertEquals("20.06.2024", shown.getText().toString());
		}
	}
}
