/*
 * Taps button 401 and checks four result labels: an arithmetic result of 3.5, a random integer
 * from 0 to 5, and 1234.5 formatted with grouping and two decimals as String.format writes it in
 * the default locale. The fourth label holds a distance in whole metres.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NumberActionsTest {

	@Test
	public void arithmeticRandomFormatAndDistance() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			tap(401);
			assertEquals("3.5", text(410));
			int random = Integer.parseInt(text(411));
			assertTrue(random >= 0 && random < 6);
			assertEquals(String.format("%1$,.2f", 1234.5), text(412));
			// 0.01 degree of longitude at 41 degrees north
			int metres = Integer.parseInt(text(413));
			// About 1113 m per 0.01 degree at the equator times cos 41° ≈ 0.755 gives roughly 839;
			// 2 m of slack allows for rounding.
			assertTrue(String.valueOf(metres), Math.abs(metres - 839) <= 2);
		}
	}
}
