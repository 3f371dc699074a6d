/*
 * Bar border and per-bar tooltip settings added to the settings of SeriesModel, all as annotated
 * String fields. PropertyReadingUtil finds these fields through Class.getFields, which also lists
 * the public fields of SeriesModel and its superclasses, so one PROPERTIES element carries them
 * all. Every XmlAttributeName here comes from ChartPropertyNames, which keeps the key text in one
 * place. isTooltipEnabled is the one typed view, turning the showTooltip text into a boolean
 * through BooleanStrings.isTrue.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.Colors;
import com.weltetor.core.property.Property;

/**
 * One column series of a bar chart: bar border and the tooltip attached to each bar.
 */
public class ColumnModel extends SeriesModel {
    /**
     * findField returns the first field whose XmlAttributeName matches, and getFields gives no
     * fixed order. These names must therefore not repeat one used by SeriesModel or its
     * superclasses.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.BAR_BORDER_COLOR, XmlAttributeName = ChartPropertyNames.BAR_BORDER_COLOR, Type = Property.PropertyType.property)
    public String borderColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.BAR_BORDER_THICKNESS, XmlAttributeName = ChartPropertyNames.BAR_BORDER_THICKNESS, Type = Property.PropertyType.property)
    public String borderThickness = ChartDefaults.ZERO_VALUE;

    /**
     * Kept as text so it passes through the PROPERTY Value attribute unchanged; isTooltipEnabled
     * below is what turns it into a boolean.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.SHOW_TOOLTIP, XmlAttributeName = ChartPropertyNames.SHOW_TOOLTIP, Type = Property.PropertyType.property)
    public String showTooltip = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_TEXT, XmlAttributeName = ChartPropertyNames.TOOLTIP_TEXT, Type = Property.PropertyType.property)
    public String tooltipText = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_FONT_NAME, XmlAttributeName = ChartPropertyNames.TOOLTIP_FONT_NAME, Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String tooltipFont = ChartFonts.DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_FONT_SIZE, XmlAttributeName = ChartPropertyNames.TOOLTIP_FONT_SIZE, Type = Property.PropertyType.property)
    public String tooltipFontSize = ChartDefaults.TOOLTIP_FONT_SIZE_DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_FONT_STYLE, XmlAttributeName = ChartPropertyNames.TOOLTIP_FONT_STYLE, Type = Property.PropertyType.property)
    public String tooltipFontStyle = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_TEXT_COLOR, XmlAttributeName = ChartPropertyNames.TOOLTIP_TEXT_COLOR, Type = Property.PropertyType.property)
    public String tooltipTextColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_BACKGROUND_COLOR, XmlAttributeName = ChartPropertyNames.TOOLTIP_BACKGROUND_COLOR, Type = Property.PropertyType.property)
    public String tooltipBackgroundColor = Colors.WHITE;
    /**
     * Like the other tooltip fields, this is saved whether or not the tooltip is enabled, since
     * appendProperties writes every annotated field.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_OPACITY, XmlAttributeName = ChartPropertyNames.TOOLTIP_OPACITY, Type = Property.PropertyType.property)
    public String tooltipOpacity = ChartDefaults.ONE_VALUE;

    public boolean isTooltipEnabled() {
        return BooleanStrings.isTrue(showTooltip);
    }
}
