/*
 * Adds a value axis type combobox and a bar width to the chart model's properties.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.property.Property;

public class CartesianChartModel extends ChartModel {
    public static final String ABSOLUTE = "Absolute";
    /**
     * One constant serves as both Description and XmlAttributeName, so the label and the XML
     * attribute stay the same text.
     */
    private static final String VALUE_AXIS_TYPE_LABEL = "Value Axis Type";
    public static final String ADDITIVE = "Additive";
    public static final String PERCENT = "Percent";
    /**
     * Params lists the three public constants, and ABSOLUTE is the starting value.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System,
            Description=VALUE_AXIS_TYPE_LABEL,
            XmlAttributeName=VALUE_AXIS_TYPE_LABEL,
            Type= Property.PropertyType.combobox,
            Params = {ABSOLUTE,ADDITIVE,PERCENT})
    public String valueAxisType = ABSOLUTE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Bar Width", XmlAttributeName = "Bar Width", Type = Property.PropertyType.property)
    public String barWidth = "";
}
