/*
 * Sets the bar item's Value Axis Type property to each case's text, reapplies the controller's
 * settings and reads the resulting value axes type from the chart's Cartesian system.
 */
package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertEquals;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartValueAxesType;
import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.chart.CartesianChartController;
import com.quaberix.flexcoder2.items.chart.ChartItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The bar chart's "Value Axis Type" property picks the chart's value axes type; anything but the exact names is Absolute. */
@RunWith(RobolectricTestRunner.class)
public class ValueAxisModesTest {

	@Test
	public void valueAxisTypeSetsTheAxesType() throws Exception {
		try (AppRun run = Charts.startAndLoad(Charts.BAR)) {
			ChartItem bar = (ChartItem) AppRun.item(Charts.BAR);
			NChart chart = Charts.chart(Charts.BAR);
			// Each pair is the property text and the expected enum name; "percent" and the empty
			// string show that matching is case-sensitive and falls back to Absolute.
			String[][] cases = { { "Percent", "Percent" }, { "Absolute", "Absolute" }, { "Additive", "Additive" },
					{ "percent", "Absolute" }, { "", "Absolute" } };
			for (String[] c : cases) {
				bar.setPropertyValue("Value Axis Type", c[0]);
				((CartesianChartController) bar.getChartController()).applyToolSettings();
				// The case's input is the failure message, so a failing case names itself.
				assertEquals(c[0], NChartValueAxesType.valueOf(c[1]), Charts.field(chart.getCartesianSystem(), "valueAxesType"));
			}
		}
	}
}
