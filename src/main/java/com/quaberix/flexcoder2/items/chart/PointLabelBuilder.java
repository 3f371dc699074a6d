package com.quaberix.flexcoder2.items.chart;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartTooltip;
import com.evnezo.NChart.NChartTooltipArrowOrientation;
import com.weltetor.core.model.chart.PointModel;

/**
 * Attaches a label to one chart point. The label is built as a tooltip whose text, font, colors,
 * background and opacity come from the row reader, using the keys in a PointModel. It is set only
 * when the row's visible flag reads "True", and any label left with null or empty text is hidden.
 */
public class PointLabelBuilder {
	
	private PointModel model;
	private ChartValueReader reader;
	private NChartPoint point;

	public PointLabelBuilder(NChartPoint p,
			ChartValueReader dataValueReader, PointModel m) {
		this.point = p;
		this.reader = dataValueReader;
		this.model = m;
	}
	
	public void apply() {
		if(isVisible()) {
			point.setLabel(buildLabel());
		}
		// This check also covers a label the point already had, so an existing empty label is
		// hidden even when visibility is off.
		if(point.getLabel()!=null){
			if(point.getLabel().getText()==null || (point.getLabel().getText()!=null&&point.getLabel().getText().length()==0)){
				point.getLabel().setVisible(false);
			}
		}
	}

	private NChartTooltip buildLabel() {
		// Background is applied before opacity because withOpacity only changes an existing
		// background brush.
		return new TooltipBuilder(reader)
				.withText(model.textKey)
				.withFont(model.fontNameKey, model.fontSizeKey, model.fontStyleKey)
				.withTextColor(model.textColorKey)
				.withBackground(model.backgroundKey)
				.withArrowOrientation(NChartTooltipArrowOrientation.None)
				.withOpacity(model.opacityKey).build();
	}
	
	private boolean isVisible() {
		return reader.getBoolean(model.visibleKey);
	}
}
