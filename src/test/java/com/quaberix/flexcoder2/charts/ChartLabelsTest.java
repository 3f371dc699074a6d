package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartValueAxis;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Axis ticks and titles from the chart's Label Field and titles, point labels and bar tooltips from each row. */
@RunWith(RobolectricTestRunner.class)
public class ChartLabelsTest {

	@Test
	public void labelsComeFromTheRows() throws Exception {
		try (AppRun run = Charts.startAndLoad(Charts.BAR)) {
			NChart chart = Charts.chart(Charts.BAR);
			NChartValueAxis x = chart.getCartesianSystem().getXAxis(), y = chart.getCartesianSystem().getYAxis();
			// what the renderer asks the axes' data source for
			assertArrayEquals(new String[] { "Jan", "Feb", "Mar" }, x.getDataSource().ticks(x));
			assertEquals("Month", x.getDataSource().name(x));
			assertEquals("Sales", y.getDataSource().name(y));

			NChartPoint[] amount = chart.getSeries()[0].getPoints(), cost = chart.getSeries()[1].getPoints();
			String[] labels = new String[3], tooltips = new String[3];
			for (int i = 0; i < 3; i++) {
				labels[i] = amount[i].getLabel().getText();
				assertTrue(amount[i].getLabel().isVisible());
				tooltips[i] = amount[i].getTooltip().getText();
				// the Cost series shows neither
				assertNull(cost[i].getLabel());
				assertNull(cost[i].getTooltip());
			}
			assertArrayEquals(new String[] { "Jan", "Feb", "Mar" }, labels);
			assertArrayEquals(new String[] { "Jan: 10", "Feb: 20", "Mar: 30" }, tooltips);
		}
	}
}
