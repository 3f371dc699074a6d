/*
 * Types a number into edit box 310 and taps Condition button 301 twice: 42 and 3 take different
 * branches, which write "big" and "small" into label 311. Button 302's Loop must then stop with
 * label 312 at 5.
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
public class LogicActionsTest {

	@Test
	public void conditionRunsOnTrueOrOnFalseAndLoopCounts() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			type(310, "42");
			tap(301);
			assertEquals("big", text(311));
			type(310, "3");
			tap(301);
			assertEquals("small", text(311));

			// Loop: while the label < 5, On Loop adds 1 to it
			tap(302);
			assertEquals("5", text(312));
		}
	}
}
