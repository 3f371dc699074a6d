/*
 * Taps button 701 in the actions sample and reads three labels. Label 710 must parse through
 * CommonUtils.parseDate to today, compared only by year, month and day so the time of day does not
 * matter. Labels 711 and 712 hold fixed Date Add and Date Diff results.
 */
package com.quaberix.flexcoder2.actions;

import static com.quaberix.flexcoder2.actions.ActionsSample.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.log.CommonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class DateActionsTest {

	@Test
	public void todayDateAddAndDateDiff() throws Exception {
		try (AppRun run = ActionsSample.start()) {
			tap(701);
			Date today = CommonUtils.parseDate(text(710));
			assertEquals(new SimpleDateFormat("yyyyMMdd").format(new Date()), new SimpleDateFormat("yyyyMMdd").format(today));
			assertEquals("2024-02-29", text(711));
			assertEquals("60", text(712));
		}
	}
}
