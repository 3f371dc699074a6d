package com.weltetor.core.model.chart;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.Colors;
import com.weltetor.core.property.Property;

/**
 * The pie chart model: one slice per row. Each key is a value or a [column] reference resolved
 * per slice.
 */
public class GpsModel extends AbstractPropertyHolder {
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

    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.SHOW_POINT_LABEL, XmlAttributeName = ChartPropertyNames.SHOW_POINT_LABEL, Type = Property.PropertyType.property)
    public String visibleKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_TEXT, XmlAttributeName = ChartPropertyNames.POINT_LABEL_TEXT, Type = Property.PropertyType.property)
    public String textKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_FONT, XmlAttributeName = ChartPropertyNames.POINT_LABEL_FONT, Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String fontNameKey = ChartFonts.DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_FONT_SIZE, XmlAttributeName = ChartPropertyNames.POINT_LABEL_FONT_SIZE, Type = Property.PropertyType.property)
    public String fontSizeKey = ChartDefaults.LABEL_FONT_SIZE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_FONT_STYLE, XmlAttributeName = ChartPropertyNames.POINT_LABEL_FONT_STYLE, Type = Property.PropertyType.property)
    public String fontStyleKey = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_TEXT_COLOR, XmlAttributeName = ChartPropertyNames.POINT_LABEL_TEXT_COLOR, Type = Property.PropertyType.property)
    public String textColorKey = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_BACKGROUND_COLOR, XmlAttributeName = ChartPropertyNames.POINT_LABEL_BACKGROUND_COLOR, Type = Property.PropertyType.property)
    public String backgroundKey = Colors.WHITE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_OPACITY, XmlAttributeName = ChartPropertyNames.POINT_LABEL_OPACITY, Type = Property.PropertyType.property)
    public String opacityKey = ChartDefaults.ONE_VALUE;

    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.SHOW_TOOLTIP_POPUP, XmlAttributeName = ChartPropertyNames.SHOW_TOOLTIP_POPUP, Type = Property.PropertyType.property)
    public String showTooltips = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.DISPLAY_TEXT_PRECISION, XmlAttributeName = ChartPropertyNames.DISPLAY_TEXT_PRECISION, Type = Property.PropertyType.property)
    public String tooltipDecimalsKey = ChartDefaults.ZERO_VALUE;
    /**
     * Text starting with "[" is resolved per slice; anything else gives the default "[name] value"
     * text.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_TEXT, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_TEXT, Type = Property.PropertyType.property)
    public String tooltipFormatKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_FONT_NAME, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_FONT_NAME, Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String tooltipFontNameKey = ChartFonts.DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_FONT_SIZE, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_FONT_SIZE, Type = Property.PropertyType.property)
    public String tooltipFontSizeKey = ChartDefaults.TOOLTIP_FONT_SIZE_DEFAULT;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_FONT_STYLE, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_FONT_STYLE, Type = Property.PropertyType.property)
    public String tooltipFontStyleKey = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_TEXT_COLOR, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_TEXT_COLOR, Type = Property.PropertyType.property)
    public String tooltipTextColorKey = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_BACKGROUND_COLOR, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_BACKGROUND_COLOR, Type = Property.PropertyType.property)
    public String tooltipBackgroundKey = Colors.WHITE;
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_OPACITY, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_OPACITY, Type = Property.PropertyType.property)
    public String tooltipOpacityKey = ChartDefaults.ONE_VALUE;

    public boolean isShowTooltips() {
        return BooleanStrings.isTrue(showTooltips);
    }
}
