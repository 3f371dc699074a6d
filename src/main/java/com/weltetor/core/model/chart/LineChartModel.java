package com.weltetor.core.model.chart;

/**
 * ModelFactory creates this for Line Chart. All of its properties come from ChartModel.
 */
public class LineChartModel extends ChartModel {

    // no special properties for line chart model itself
}
