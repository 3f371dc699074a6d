/*
 * Decorates another PointFactory: the wrapped factory builds each point. When the ColumnModel
 * enables tooltips, a tooltip built from that row's values and the model's tooltip settings is
 * attached if its text is non-empty.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartTooltip;
import com.evnezo.NChart.NChartTooltipArrowOrientation;
import com.evnezo.NChart.NChartTooltipVerticalAlignment;
import com.quaberix.flexcoder2.items.chart.ChartValueReader;
import com.quaberix.flexcoder2.items.chart.TooltipBuilder;
import com.weltetor.core.model.chart.ColumnModel;
import com.weltetor.core2.Column;

class PointTooltipAdapter implements PointFactory {
	PointFactory inner;
	private ColumnModel settings;
	
	ChartValueReader tooltipData;

	public PointTooltipAdapter(PointFactory f, ColumnModel settings) {
		this.inner = f;
		this.settings = settings;
	}
		
	@Override
	public NChartPoint create(Column c, NChartSeries s, int index) {
		// tooltipData is replaced on every create and buildTooltip reads it, so it must be set
		// before the tooltip is built.
		this.tooltipData = new ChartValueReader(c);
		NChartPoint point = inner.create(c, s, index);
		if(settings.isTooltipEnabled()) {
			NChartTooltip tooltip = buildTooltip();
			// A null or empty text leaves the point without a tooltip.
			if(tooltip.getText() != null && tooltip.getText().length() > 0)
				point.setTooltip(tooltip);
		}
		return point;
	}

	private NChartTooltip buildTooltip() {
		return new TooltipBuilder(tooltipData)
		.withText(settings.tooltipText)
		.withFont(settings.tooltipFont, settings.tooltipFontSize, settings.tooltipFontStyle)
		.withTextColor(settings.tooltipTextColor)
		.withBackground(settings.tooltipBackgroundColor)
		.withOpacity(settings.tooltipOpacity)
		.withArrowOrientation(NChartTooltipArrowOrientation.None)
		.withVerticalAlignment(NChartTooltipVerticalAlignment.Center)
		.build();
	}
}
