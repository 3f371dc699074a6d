/*
 * Checks the value rules of single actions without opening the sample app.
 * GeneralUtils.compareValuesTyped and CheckDigitValidationAction.isValidIdNumber are called
 * directly, while actions such as Condition, Arithmetic, Format Number, Date Add, Date Diff and
 * Substring go through run. That helper builds the action by type, binds name/value pairs and
 * returns what perform yields. The Format Number cases switch the default locale and restore it in
 * a finally block, so later tests see the original one.
 */
package com.quaberix.flexcoder2.actions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

/** The rules the actions rest on, run on the action classes directly. */
@RunWith(RobolectricTestRunner.class)
public class ActionRulesTest {

	/** The value of an action of the given type with text properties name, value, ... */
	private static String run(String type, String... properties) {
		// bindings look their pages up in the page manager
		if (MenuPageManager.instance == null)
			MenuPageManager.init(RuntimeEnvironment.getApplication());
		// The action gets id 0, and the type string chooses its class; every type used below must
		// resolve, or the addProperty call would throw a NullPointerException.
		Action action = Action.create(RuntimeEnvironment.getApplication(), 0, type);
		// Properties come in pairs: even index is the name, odd index the value, so an odd count
		// fails at properties[i + 1]; a null value, as with Output Format below, is bound as is.
		for (int i = 0; i < properties.length; i += 2) {
			ItemBinding binding = new ItemBinding(properties[i + 1]);
			binding.setName(properties[i]);
			action.addProperty(binding);
		}
		// The result is text; an input the action cannot read gives null in several cases below.
		return action.perform();
	}

	@Test
	public void conditionComparesAsNumbersThenDatesThenText() {
		// The operands are compared as numbers first: as text "10" would sort before "9", but here
		// 10 > 9 holds.
		assertTrue(GeneralUtils.compareValuesTyped("10", ">", "9"));
		assertFalse(GeneralUtils.compareValuesTyped("10", "<", "9"));
		// A comma decimal separator is read like a point, and both "=" and "==" test equality, as
		// "<>" and "!=" both test inequality.
		assertTrue(GeneralUtils.compareValuesTyped("2,5", "==", "2.5"));
		assertTrue(GeneralUtils.compareValuesTyped("3", "=", "3.0"));
		assertTrue(GeneralUtils.compareValuesTyped("3", "<>", "4"));
		assertTrue(GeneralUtils.compareValuesTyped("4", "!=", "5"));
		assertTrue(GeneralUtils.compareValuesTyped("5", "<=", "5"));
		assertTrue(GeneralUtils.compareValuesTyped("5", ">=", "5"));
		// These are compared as dates: 1 Feb 2024 is later than 31 Jan 2024, though "01..." sorts
		// before "31..." as text; ISO and slash forms name the same day.
		assertTrue(GeneralUtils.compareValuesTyped("01.02.2024", ">", "31.01.2024"));
		assertTrue(GeneralUtils.compareValuesTyped("2024-01-31", "==", "31/01/2024"));
		// Text is the last fallback and is case-sensitive; an unknown operator or a null operand
		// gives false.
		assertTrue(GeneralUtils.compareValuesTyped("b", ">", "a"));
		assertFalse(GeneralUtils.compareValuesTyped("a", "==", "A"));
		assertFalse(GeneralUtils.compareValuesTyped("1", "~", "1"));
		assertFalse(GeneralUtils.compareValuesTyped(null, "==", "1"));
		assertEquals("True", run("Condition", "FirstParam", "9", "Operator", "<", "SecondParam", "10"));
		assertEquals("False", run("Condition", "FirstParam", "abc", "Operator", "==", "SecondParam", "abd"));
	}

	@Test
	public void arithmeticAndNumberFormats() {
		assertEquals("5", run("Arithmetic", "FirstParam", "2", "Operator", "+", "SecondParam", "3"));
		// "7,5" * 2 = 15 is printed without a fraction, 10 / 3 is cut to two decimals as 3.33, and
		// a non-number operand gives null.
		assertEquals("15", run("Arithmetic", "FirstParam", "7,5", "Operator", "*", "SecondParam", "2"));
		assertEquals("-1.5", run("Arithmetic", "FirstParam", "1", "Operator", "-", "SecondParam", "2.5"));
		assertEquals("2.5", run("Arithmetic", "FirstParam", "10", "Operator", "/", "SecondParam", "4"));
		assertEquals("3.33", run("Arithmetic", "FirstParam", "10", "Operator", "/", "SecondParam", "3"));
		assertEquals("3", run("Arithmetic", "FirstParam", "7", "Operator", "%", "SecondParam", "4"));
		assertNull(run("Arithmetic", "FirstParam", "x", "Operator", "+", "SecondParam", "1"));
		assertEquals("False", run("IsNumber", "Source", "1|5"));
		Locale before = Locale.getDefault();
		try {
			// The Turkish locale groups with a point and marks decimals with a comma, so 1234.5
			// becomes "1.234,50"; "1" counts as true for HasGrouping, and precision 0 rounds
			// 1234.5 up to "1.235".
			Locale.setDefault(new Locale("tr", "TR"));
			assertEquals("1.234,50", run("Format Number", "Source", "1234.5", "HasGrouping", "true", "TextPrecisionCount", "2"));
			assertEquals("1234,50", run("Format Number", "Source", "1234,5", "HasGrouping", "false", "TextPrecisionCount", "2"));
			assertEquals("1.235", run("Format Number", "Source", "1234.5", "HasGrouping", "1", "TextPrecisionCount", "0"));
			// Unlike Arithmetic, an unreadable source gives an empty string here, not null.
			assertEquals("", run("Format Number", "Source", "n/a", "HasGrouping", "true", "TextPrecisionCount", "2"));
			Locale.setDefault(Locale.US);
			assertEquals("1234.50", run("Format Number", "Source", "1234.5", "HasGrouping", "false", "TextPrecisionCount", "2"));
		} finally {
			Locale.setDefault(before);
		}
	}

	@Test
	public void dateAddAndDateDiff() {
		// Adding a month to 31 Jan 2024 lands on 29 Feb, the last day of a leap February; with no
		// Output Format the result is written as dd.MM.yyyy.
		assertEquals("29.02.2024", run("Date Add", "Source", "31.01.2024", "Unit", "month", "Value", "1", "Output Format", null));
		assertEquals("2024/03/07", run("Date Add", "Source", "29.02.2024", "Unit", "week", "Value", "1", "Output Format", "yyyy/MM/dd"));
		// A year after 29 Feb 2024 is 28 Feb 2025, since 2025 has no leap day.
		assertEquals("28.02.2025", run("Date Add", "Source", "2024-02-29", "Unit", "year", "Value", "1", "Output Format", null));
		assertEquals("31.12.2023", run("Date Add", "Source", "01/01/2024", "Unit", "day", "Value", "-1", "Output Format", null));
		assertNull(run("Date Add", "Source", "yesterday", "Unit", "day", "Value", "1", "Output Format", null));
		// 2024 has 366 days, which makes 52 whole weeks (366 / 7 = 52.3), 12 months and 1 year; a
		// second date before the first gives a negative count.
		assertEquals("366", run("Date Diff", "First Param", "01.01.2024", "Second Param", "01.01.2025", "Result Type", "day"));
		assertEquals("52", run("Date Diff", "First Param", "01.01.2024", "Second Param", "01.01.2025", "Result Type", "week"));
		assertEquals("12", run("Date Diff", "First Param", "01.01.2024", "Second Param", "01.01.2025", "Result Type", "month"));
		assertEquals("1", run("Date Diff", "First Param", "01.01.2024", "Second Param", "01.01.2025", "Result Type", "year"));
		assertEquals("-7", run("Date Diff", "First Param", "08.01.2024", "Second Param", "01.01.2024", "Result Type", "day"));
	}

	@Test
	public void idNumberCheckDigits() {
		CheckDigitValidationAction check = new CheckDigitValidationAction(RuntimeEnvironment.getApplication());
		// Changing either of the last two digits breaks the check; all zeros, ten digits, a letter
		// and null are each rejected without an exception.
		assertTrue(check.isValidIdNumber("10000000146"));
		assertFalse(check.isValidIdNumber("10000000147"));
		assertFalse(check.isValidIdNumber("10000000136"));
		assertFalse(check.isValidIdNumber("00000000000"));
		assertFalse(check.isValidIdNumber("1000000014"));
		assertFalse(check.isValidIdNumber("1000000014a"));
		assertFalse(check.isValidIdNumber(null));
	}

	@Test
	public void substringBounds() {
		// The end index is exclusive: "FlexCoder" from 4 to 9 is "Coder", and equal indexes give
		// "".
		assertEquals("Coder", run("Substring", "String", "FlexCoder", "firstIndex", "4", "endIndex", "9"));
		assertEquals("", run("Substring", "String", "FlexCoder", "firstIndex", "3", "endIndex", "3"));
		// An end past the length 9, a start above the end, or a negative start each give null
		// instead of throwing.
		assertNull(run("Substring", "String", "FlexCoder", "firstIndex", "4", "endIndex", "10"));
		assertNull(run("Substring", "String", "FlexCoder", "firstIndex", "5", "endIndex", "4"));
		assertNull(run("Substring", "String", "FlexCoder", "firstIndex", "-1", "endIndex", "2"));
	}
}
