/*
 * Maps the ChartTypes name strings to new model objects: Pie Chart gives GpsModel, Line Chart
 * gives LineChartModel, Bar Chart gives CartesianChartModel, DATAITEM gives DefaultAnimationModel
 * and ANIMATION gives AnimationModel. isValidModel accepts exactly those five names, so a caller
 * can test a name before createModel, which throws for any other; the two methods must list the
 * same names.
 */
package com.weltetor.core;

import com.weltetor.core.model.AnimationModel;
import com.weltetor.core.model.animation.DefaultAnimationModel;
import com.weltetor.core.model.chart.CartesianChartModel;
import com.weltetor.core.model.chart.GpsModel;
import com.weltetor.core.model.chart.LineChartModel;

public class ModelFactory {
    public static boolean isValidModel(String modelName) {

        if (ChartTypes.PIE_CHART.equals(modelName))
            return true;

        if (ChartTypes.LINE_CHART.equals(modelName))
            return true;

        if (ChartTypes.BAR_CHART.equals(modelName))
            return true;

        if (ChartTypes.DATAITEM.equals(modelName))
            return true;

        if (ChartTypes.ANIMATION.equals(modelName))
            return true;


        return false;
    }

    public static AbstractPropertyHolder createModel(String modelName) {
        if (ChartTypes.PIE_CHART.equals(modelName))
            return new GpsModel();

        if (ChartTypes.LINE_CHART.equals(modelName))
            return new LineChartModel();

        if (ChartTypes.BAR_CHART.equals(modelName))
            return new CartesianChartModel();

        if (ChartTypes.DATAITEM.equals(modelName))
            return new DefaultAnimationModel();

        // Every unknown name ends here, including null, because equals is called on the constant
        // and returns false; ANIMATION is the only name that falls through to the last line.
        if (!ChartTypes.ANIMATION.equals(modelName))
            throw new RuntimeException("Invalid model name:" + modelName);


        return new AnimationModel();
    }
}
