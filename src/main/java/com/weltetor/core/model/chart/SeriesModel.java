/*
 * Adds four string properties to a chart series: color, thickness, series data and legend text,
 * each starting empty.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.property.Property;

public class SeriesModel extends SeriesBase {
    /**
     * Description and XmlAttributeName are the same text for every field in this class.
     */
    @Property(Category = Property.CategoryType.Chart,
            Description = "Color",
            XmlAttributeName = "Color",
            Type = Property.PropertyType.property)
    public String color = "";

    /**
     * Thickness is picked from Params 1 to 5 but starts as an empty string, which is not one of
     * them.
     */
    @Property(Category = Property.CategoryType.Chart,
            Description = "Thickness",
            XmlAttributeName = "Thickness",
            Type = Property.PropertyType.combobox,
            Params = {"1", "2", "3", "4", "5"})
    public String thickness = "";

    @Property(Category = Property.CategoryType.Chart,
            Description = "Series Data",
            XmlAttributeName = "Series Data",
            Type= Property.PropertyType.property)
    public String seriesData = "";

    @Property(Category = Property.CategoryType.Chart,
            Description = "Legend Text",
            XmlAttributeName = "Legend Text",
            Type= Property.PropertyType.property)
    public String legendText = "";

}
