package com.quaberix.flexcoder2.charts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartDelegate;
import com.evnezo.NChart.NChartPoint;
import com.quaberix.flexcoder2.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A tapped slice (the renderer hands the chart's delegate the point it hit) is highlighted with its tooltip
 * "[name] value" and the pie zooms to 0.85; tapping it again deselects it and zooms back.
 */
@RunWith(RobolectricTestRunner.class)
public class PointSelectionTest {

	@Test
	public void tappedSliceShowsItsTooltip() throws Exception {
		try (AppRun run = Charts.startAndLoad(Charts.PIE)) {
			NChart pie = Charts.chart(Charts.PIE);
			NChartDelegate delegate = Charts.field(pie, "delegate");
			NChartPoint feb = pie.getSeries()[1].getPoints()[0];

			delegate.pointSelected(pie, feb);
			assertEquals("[Feb] 20.0", feb.getTooltip().getText());
			assertTrue(feb.getTooltip().isVisible());
			assertEquals(0.85f, (float) Charts.field(pie, "zoom"), 0);

			delegate.pointSelected(pie, feb);
			assertEquals(1f, (float) Charts.field(pie, "zoom"), 0);

			// a bar's tooltip on selection: "[series] value" with the chart's precision
			NChart bar = Charts.chart(Charts.BAR);
			NChartPoint mar = bar.getSeries()[0].getPoints()[2];
			NChartDelegate barDelegate = Charts.field(bar, "delegate");
			barDelegate.pointSelected(bar, mar);
			assertEquals("[Amount] 30", mar.getTooltip().getText());
			assertTrue(mar.getTooltip().isVisible());

			// a cost bar has no tooltip of its own: selected it shows one, selected again it is deselected and has none
			NChartPoint marCost = bar.getSeries()[1].getPoints()[2];
			barDelegate.pointSelected(bar, marCost);
			assertEquals("[Cost] 15", marCost.getTooltip().getText());
			barDelegate.pointSelected(bar, marCost);
			assertNull(marCost.getTooltip());
		}
	}
}
