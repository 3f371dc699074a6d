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
public class TestActionsTest {

	@Test
	public void isNumberStartEndWithAndIdNumberCheck() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			type(620, "10000000146");
			tap(601);
			assertEquals("True", text(610));
			assertEquals("True", text(611));
			assertEquals("False", text(612));
			assertEquals("valid", text(613));
			type(620, "10000000147");
			tap(601);
			assertEquals("invalid", text(613));
		}
	}

	@Test
	public void startEndWithAndTrimFollowCaseAndMissingTexts() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			tap(631);
			assertEquals("False", text(632)); // "FlexCoder" starts with "flex", Case Sensitive true
			assertEquals("True", text(633)); // "FlexCoder" ends with "CODER", Case Sensitive false
			assertEquals("False", text(634)); // no Search Text
			assertEquals("kept", text(635)); // Trim String with no Source gives null: Change Value keeps the text
		}
	}
}
