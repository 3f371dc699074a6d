package com.quaberix.flexcoder2.items.chart;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartTooltip;
import com.quaberix.flexcoder2.items.chart2.TooltipProvider;
import com.quaberix.flexcoder2.items.typed.TypedItem;
import com.weltetor.core.model.chart.PointModel;

import java.util.HashMap;

/**
 * Tooltip provider for cartesian series. It maps an NChart series back to its TypedItem by
 * searching the map's values, finds the tapped point's index, and reads tooltip styling from the
 * data row with that index. createTooltip stores the matched item and row reader in fields that
 * getTooltipText then uses, so the two must be called in that order for the same point.
 */
public class SeriesTooltipFormatter<T extends PointModel> implements TooltipProvider {

	private HashMap<TypedItem<T>, NChartSeries> seriesMap;
	private int decimals;
	private TypedItem<T> seriesKey;
	private ChartValueReader reader;

	public SeriesTooltipFormatter(HashMap<TypedItem<T>, NChartSeries> seriesMap, int decimals) {
		// The map is kept by reference, so entries the caller adds later are found by later
		// lookups.
		this.seriesMap = seriesMap;
		this.decimals = decimals;
	}

	@Override
	public NChartTooltip createTooltip(NChartPoint point) {
		if(point==null) {
			return null;
		}
		final TypedItem<T> item = findSeriesKey(point.getSeries());
		if(item==null) {
			return null;
		}
		// Disabled series get no tooltip, and the stored item and reader keep their values from
		// the previous call.
		if(!item.getModel().isEnabled()) {
			return null;
		}
		seriesKey = item;
		// The point's position picks the row: the third point in a series reads row 2 of that
		// series' data source.
		reader = readValue(findPointIndex(point));
		return buildCustomTooltip(point);
	}

	private NChartTooltip buildCustomTooltip(NChartPoint point) {
		PointModel model = seriesKey.getModel();
		return new TooltipBuilder(reader).//
				withFont(model.tooltipFontNameKey,model.tooltipFontSizeKey,model.tooltipFontStyleKey).//
				withTextColor(model.tooltipTextColorKey). //
				withBackground(model.tooltipBackgroundKey).//
				withOpacity(model.tooltipOpacityKey).//
				withPadding(TooltipBuilder.PADDING). //
				withBorderColor(TooltipBuilder.BORDER_COLOR).//
				withBorderThickness(TooltipBuilder.BORDER_WIDTH). //
				withBorderRadius(TooltipBuilder.CORNER_RADIUS). // 
				build();
	}

	private ChartValueReader readValue(int rowIndex) {
		return new ChartValueReader(seriesKey.getDataSource().getRow(rowIndex));
	}

	private TypedItem<T> findSeriesKey(NChartSeries series) {
		for(TypedItem<T> key:seriesMap.keySet()) {
			// Each map value is compared with equals; with duplicate values, which key matches
			// depends on HashMap iteration order.
			if(series.equals(seriesMap.get(key))) {
				return key;
			}
		}
		return null;
	}

	@Override
	public String getTooltipText(NChartPoint src) {
		// A format starting with "[" is resolved as text from the stored row; any other format
		// gives the default label.
		if (seriesKey.getModel().tooltipFormatKey.startsWith("[")) {
			return formatCustomLabel(src);
		} else {
			return formatDefaultLabel(src);
		}
	}

	private String formatCustomLabel(NChartPoint src) {
		return reader.getText(seriesKey.getModel().tooltipFormatKey);
	}
	
	private int findPointIndex(NChartPoint point) {
		NChartSeries series = point.getSeries();
		for(int i=0;i<series.getPoints().length;i++) {
			if(point.equals(series.getPoints()[i])) {
				return i;
			}
		}
		// A point not found in its series falls back to row 0.
		return 0;
	}

	private String formatDefaultLabel(NChartPoint src) {
		String name = src.getSeries().getName();
		if(name==null) {
			name = "";
		}			
		// Uses the point's Y value: name "Sales", Y 4.5 and 2 decimals give "[Sales] 4.50"; the
		// default locale sets the decimal separator.
		return ((name.length()==0) ? "" : "["+src.getSeries().getName()+"] ")+ String.format(precisionFormat(), src.getCurrentState().getDoubleY());
	}

	private String precisionFormat() {
		return "%." + decimals + "f";
	}
}
