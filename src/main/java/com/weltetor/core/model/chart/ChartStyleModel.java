/*
 * Chart-wide background, legend and 3D settings, each held as a public String field.
 * PropertyReadingUtil reads and writes these fields by reflection, matching each one by its
 * XmlAttributeName and not by its Java name. When saved, every field becomes one PROPERTY element
 * whose Name is that attribute name and whose Value is the field text. When loaded, PROPERTY
 * elements are matched back by the same name, and names the model lacks are skipped.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.Colors;
import com.weltetor.core.property.Property;

/**
 * Background, legend and 3D settings shared by the charts. Font styles hold a style index as text.
 */
public class ChartStyleModel extends AbstractPropertyHolder {
    /**
     * Only XmlAttributeName is used to find the field, so renaming it leaves values saved under
     * the old name unread, because readPropertiesXML skips names the holder does not have.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Background Color", XmlAttributeName = "Background Color", Type = Property.PropertyType.property)
    public String backgroundColor = Colors.WHITE;
    /**
     * A whole percent, "75" meaning 0.75. Empty leaves the chart's opacity as it is.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Background Opacity", XmlAttributeName = "Background Opacity", Type = Property.PropertyType.property)
    public String backgroundOpacity = "";
    /**
     * A combobox offers Params as choices, but setPropertyValue stores any text, so code reading
     * legendFontName can still receive a name outside this list.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Font Name", XmlAttributeName = "Legend Font Name", Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String legendFontName = ChartFonts.DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Font Size", XmlAttributeName = "Legend Font Size", Type = Property.PropertyType.property)
    public String legendFontSize = ChartDefaults.SMALL_FONT_SIZE;
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Font Style", XmlAttributeName = "Legend Font Style", Type = Property.PropertyType.property)
    public String legendFontStyle = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Text Color", XmlAttributeName = "Legend Text Color", Type = Property.PropertyType.property)
    public String legendTextColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Content Alignment", XmlAttributeName = "Legend Content Alignment", Type = Property.PropertyType.combobox,
            Params = {"Left", "Center", "Justified"})
    public String legendContentAlignment = "Left";
    /**
     * The default Bottom is one of the thirteen Params, and the stored value is this exact text,
     * so any reader of it compares against these spellings.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Legend Block Alignment", XmlAttributeName = "Legend Block Alignment", Type = Property.PropertyType.combobox,
            Params = {"Top", "Bottom", "Left", "Right", "TopLeft", "TopRight", "TopCenter", "BottomCenter", "BottomLeft", "BottomRight", "CenterLeft", "CenterRight", "CenterCenter"})
    public String legendBlockAlignment = "Bottom";
    /**
     * Held as text like every other flag here, so the value is stored and read back exactly as
     * written in the PROPERTY Value attribute.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Draw In 3D", XmlAttributeName = "Draw In 3D", Type = Property.PropertyType.property)
    public String drawIn3D = "";
}
