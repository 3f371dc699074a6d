/*
 * Declares how a tooltip and its text are produced for a chart point.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartTooltip;

public interface TooltipProvider {
	public NChartTooltip createTooltip(NChartPoint point);
	String getTooltipText(NChartPoint point);
}
