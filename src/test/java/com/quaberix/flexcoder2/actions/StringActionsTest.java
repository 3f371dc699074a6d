/*
 * Runs the actions sample and taps buttons whose string actions write their results into labels,
 * then compares each label's shown text with the expected string.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.actions.ActionsSample.type;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringActionsTest {

	@Test
	public void everyStringActionFillsItsLabel() throws Exception {
		// Try-with-resources stops the content server at the end, which frees the fixed port for
		// the next run.
		try (AppRun run = ActionsSample.start()) {
			tap(501);
			assertEquals("FlexCoder", text(510));
			assertEquals("Flex", text(511));
			assertEquals("4", text(512));
			assertEquals("a+b+c", text(513));
			assertEquals("padded", text(514));
			assertEquals("5", text(515));
			// The expected first letter is U+0130, the dotted capital I, not an ASCII I.
			assertEquals("\u0130STANBUL", text(516));
			assertEquals("title", text(517));
			assertEquals("Good Morning World", text(518));
		}
	}

	@Test
	public void stringActionsReadTypedTextAndNestedActions() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			// The leading and trailing spaces are kept, so only the trimming actions remove them.
			type(620, " flexcoder ");
			tap(641);
			assertEquals("True", text(642)); // StartWith the typed text, Search Text a Substring of it
			assertEquals("True", text(643)); // EndWith a Trim String of it
			assertEquals("FLEXCODER", text(644)); // UpperCase of a Trim String of it
		}
	}
}
