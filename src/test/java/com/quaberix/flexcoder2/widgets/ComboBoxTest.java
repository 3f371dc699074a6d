/*
 * Opens the widgets sample's combo box and picks its third row from the dialog. It then checks the
 * On Selected Change status and the selected text, index and shown text.
 */
package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.widget.ListView;
import android.widget.Spinner;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.BaseItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ComboBoxTest {

	@Test
	public void pickingARowOfTheDataSourceRunsOnSelectedChange() throws Exception {
		try (AppRun run = Widgets.start()) {
			BaseItem combo = AppRun.item(18);
			Spinner spinner = AppRun.find(combo, Spinner.class);
			assertEquals(3, spinner.getCount());
			// Under Robolectric the click opens the choices as an AlertDialog, whose list the next
			// line reads.
			spinner.performClick();
			ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
			// Position 2 is the third row counted from zero, so the status reads picked 3 while
			// Selected Index reads 2.
			list.performItemClick(list.getAdapter().getView(2, null, list), 2, 2);
			Widgets.waitStatus("picked 3");
			assertEquals("Cherry", combo.getPropertyValue("Selected Text"));
			assertEquals("2", combo.getPropertyValue("Selected Index"));
			assertEquals("Cherry", AppRun.firstText(combo).getText().toString());
		}
	}
}
