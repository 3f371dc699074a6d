// Stand-in for the chart library's NChartValueAxisDataSource: what a value axis asks for its range, ticks and labels.
package com.evnezo.NChart;

import java.util.Date;

public interface NChartValueAxisDataSource {
    String name(NChartValueAxis axis);

    Number min(NChartValueAxis axis);

    Number max(NChartValueAxis axis);

    Number step(NChartValueAxis axis);

    String[] ticks(NChartValueAxis axis);

    String[] extraTicks(NChartValueAxis axis);

    Number length(NChartValueAxis axis);

    Date minDate(NChartValueAxis axis);

    Date maxDate(NChartValueAxis axis);

    Number dateStep(NChartValueAxis axis);

    String doubleToString(double value, NChartValueAxis axis);

    String dateToString(Date date, double step, NChartValueAxis axis);
}
