/*
 * The pie's color, value, legend text and marker keys, added to the per-point label and tooltip
 * popup settings of PointModel. Because PropertyReadingUtil walks Class.getFields, a GpsModel
 * saves and loads these fields together with all of PointModel's fields in one PROPERTIES element.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.property.Property;

/**
 * The pie chart model: one slice per row, with the point label and tooltip settings of
 * PointModel. Each key is a value or a [column] reference resolved per slice.
 */
public class GpsModel extends PointModel {
    @Property(Category = Property.CategoryType.Chart, Description = "Color", XmlAttributeName = "Color", Type = Property.PropertyType.property)
    public String colorKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = "Series Data", XmlAttributeName = "Series Data", Type = Property.PropertyType.property)
    public String valueKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Text", XmlAttributeName = "Legend Text", Type = Property.PropertyType.property)
    public String nameKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = "Show Legend Text", XmlAttributeName = "Show Legend Text", Type = Property.PropertyType.property)
    public String nameVisibleKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.LEGEND_MARKER_SIZE, XmlAttributeName = ChartPropertyNames.LEGEND_MARKER_SIZE, Type = Property.PropertyType.property)
    public String legendMarkerSizeKey = "";

    /**
     * Unlike the other keys declared here, its default is not empty.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.DISPLAY_TEXT_PRECISION, XmlAttributeName = ChartPropertyNames.DISPLAY_TEXT_PRECISION, Type = Property.PropertyType.property)
    public String tooltipDecimalsKey = ChartDefaults.ZERO_VALUE;

    /**
     * Delegates to PointModel.isEnabled, so pie tooltips follow showTooltipPopup and no GpsModel
     * field of their own.
     */
    public boolean isShowTooltips() {
        return isEnabled();
    }
}
