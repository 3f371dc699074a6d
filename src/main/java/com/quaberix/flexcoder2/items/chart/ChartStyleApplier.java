/*
 * Copies the style settings of a chart model onto an NChartViewHolder, resolving each value
 * through a ChartValueReader on the given data source. It sets the background colour, the legend
 * font, text colour and alignments, the 3D flag and, when one is present, the background opacity.
 */
package com.quaberix.flexcoder2.items.chart;

import com.evnezo.NChart.NChartLegendBlockAlignment;
import com.evnezo.NChart.NChartLegendContentAlignment;
import com.quaberix.flexcoder2.items.chart2.NChartViewHolder;
import com.weltetor.core.model.chart.ChartStyleModel;
import com.weltetor.datasource.DataSource;

public class ChartStyleApplier {
	private DataSource dataSource;
	private ChartStyleModel model;
	private NChartViewHolder holder;

	public ChartStyleApplier(ChartStyleModel model, NChartViewHolder holder, DataSource ds) {
		this.model = model;
		this.holder = holder;
		this.dataSource = ds;
	}

	public void apply() {

		ChartValueReader reader = new ChartValueReader(dataSource);

		holder.setBackgroundColor(reader.getColor(model.backgroundColor));
		holder.setLegendFont(reader.getFont(model.legendFontName, model.legendFontSize, model.legendFontStyle));
		holder.setLegendTextColor(reader.getColor(model.legendTextColor));

		holder.setLegendContentAlignment(toContentAlignment(reader.getText(model.legendContentAlignment)));
		holder.setLegendBlockAlignment(toBlockAlignment(reader.getText(model.legendBlockAlignment)));
		holder.setDrawIn3D2(reader.getBoolean(model.drawIn3D));

		// Opacity is a whole percentage, so 75 becomes 0.75. A null or empty value leaves the
		// holder's opacity unchanged, and text that is not a number throws NumberFormatException.
		if (model.backgroundOpacity != null && model.backgroundOpacity.length() > 0) {
			int v = Integer.valueOf(model.backgroundOpacity);
			holder.setBackgroundOpacity(v / 100d);
		}

	}

	private NChartLegendContentAlignment toContentAlignment(String x) {
		// The switch compares the exact text, so any name outside the three listed falls back to
		// Left.
		switch (x) {
		case "Left":
			return NChartLegendContentAlignment.Left;
		case "Center":
			return NChartLegendContentAlignment.Center;
		case "Justified":
			return NChartLegendContentAlignment.Justified;
		}
		return NChartLegendContentAlignment.Left;
	}

	private NChartLegendBlockAlignment toBlockAlignment(String x) {
		// The names match the enum constants one to one, and any other value falls back to Bottom.
		switch (x) {
		case "Top":
			return NChartLegendBlockAlignment.Top;
		case "Bottom":
			return NChartLegendBlockAlignment.Bottom;
		case "Left":
			return NChartLegendBlockAlignment.Left;
		case "Right":
			return NChartLegendBlockAlignment.Right;
		case "TopLeft":
			return NChartLegendBlockAlignment.TopLeft;
		case "TopRight":
			return NChartLegendBlockAlignment.TopRight;
		case "TopCenter":
			return NChartLegendBlockAlignment.TopCenter;
		case "BottomCenter":
			return NChartLegendBlockAlignment.BottomCenter;
		case "BottomLeft":
			return NChartLegendBlockAlignment.BottomLeft;
		case "BottomRight":
			return NChartLegendBlockAlignment.BottomRight;
		case "CenterLeft":
			return NChartLegendBlockAlignment.CenterLeft;
		case "CenterRight":
			return NChartLegendBlockAlignment.CenterRight;
		case "CenterCenter":
			return NChartLegendBlockAlignment.CenterCenter;
		}
		return NChartLegendBlockAlignment.Bottom;
	}
}
