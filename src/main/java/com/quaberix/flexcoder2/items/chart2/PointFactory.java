/*
 * Builds one chart point from a data row, its series and its row index.
 */
package com.quaberix.flexcoder2.items.chart2;

import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.weltetor.core2.Column;

public interface PointFactory {
	public NChartPoint create(Column c, NChartSeries s, int index);
}
