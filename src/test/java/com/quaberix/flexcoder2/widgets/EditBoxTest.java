package com.quaberix.flexcoder2.widgets;

import static org.junit.Assert.assertEquals;

import android.text.InputType;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.FormattedEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EditBoxTest {

	@Test
	public void typingRunsTheEventsWithinMaxLengthAndGroupsNumbers() throws Exception {
		try (AppRun run = Widgets.start()) {
			FormattedEditText name = (FormattedEditText) AppRun.item(13);
			FormattedEditText amount = (FormattedEditText) AppRun.item(14);
			assertEquals("Name", name.editText.getHint().toString());
			assertEquals(0xFF006400, name.editText.getCurrentHintTextColor()); // holder CSS Text Color 006400
			assertEquals(0xFF000000, ((FormattedEditText) AppRun.item(51)).editText.getCurrentHintTextColor()); // holder CSS 4 has no Text Color
			name.editText.requestFocus();
			Widgets.waitStatus("name focused");
			name.editText.setText("Abcdefghijk");
			// MaxCharSize 8 keeps the first eight; On Text Change shows them
			assertEquals("Abcdefgh", name.editText.getText().toString());
			Widgets.waitStatus("typed Abcdefgh");
			amount.editText.requestFocus();
			Widgets.waitStatus("name left");
			assertEquals(InputType.TYPE_CLASS_NUMBER, amount.editText.getInputType());
			amount.editText.setText("1234567");
			assertEquals("1.234.567", amount.editText.getText().toString());
			// deleting a grouping dot keeps the digits and puts the cursor at the end
			amount.editText.setSelection(2);
			amount.editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
			assertEquals("1234.567", amount.editText.getText().toString());
			assertEquals(8, amount.editText.getSelectionStart());
			// Type 5 and Type "Decimal" take the decimal point
			for (int id : new int[] {51, 52}) {
				FormattedEditText box = (FormattedEditText) AppRun.item(id);
				for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("2.5".toCharArray()))
					box.editText.dispatchKeyEvent(key);
				assertEquals("2.5", box.editText.getText().toString());
			}
		}
	}
}
