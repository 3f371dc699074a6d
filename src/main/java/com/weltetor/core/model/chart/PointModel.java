/*
 * The settings a chart applies to each data point: label visibility, text, font and colors, then
 * the tooltip popup's text, font and colors. Each is a public String field marked with @Property,
 * which PropertyReadingUtil finds through its XmlAttributeName. Subclasses such as GpsModel and
 * SeriesBase therefore inherit both the fields and their XML names. isEnabled is the only method
 * declared here and gives the popup switch as a boolean.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.AbstractPropertyHolder;
import com.weltetor.core.Colors;
import com.weltetor.core.property.Property;

/**
 * Point label and tooltip popup settings. Each key is a value or a [column] reference that the
 * chart resolves per row.
 */
public class PointModel extends AbstractPropertyHolder {
    /**
     * Names from ChartPropertyNames keep the label and popup properties distinct. findField stops
     * at the first match, so two fields with the same XmlAttributeName in this class or a subclass
     * would leave one of them unreachable.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.SHOW_POINT_LABEL, XmlAttributeName = ChartPropertyNames.SHOW_POINT_LABEL, Type = Property.PropertyType.property)
    public String visibleKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_TEXT, XmlAttributeName = ChartPropertyNames.POINT_LABEL_TEXT, Type = Property.PropertyType.property)
    public String textKey = "";
    /**
     * The same five font Params appear on every font combobox in these models. The default is the
     * first choice, and setPropertyValue does not check a new value against the list.
     */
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
    /**
     * Each label field is written to XML even when visibleKey turns the label off, since
     * appendProperties writes every annotated field.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.POINT_LABEL_OPACITY, XmlAttributeName = ChartPropertyNames.POINT_LABEL_OPACITY, Type = Property.PropertyType.property)
    public String opacityKey = ChartDefaults.ONE_VALUE;

    /**
     * isEnabled turns this text into the popup switch; the popup keys below are saved and loaded
     * whatever it holds.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.SHOW_TOOLTIP_POPUP, XmlAttributeName = ChartPropertyNames.SHOW_TOOLTIP_POPUP, Type = Property.PropertyType.property)
    public String showTooltipPopup = "";
    /**
     * Text starting with "[" is resolved per point; anything else gives the default "[name] value"
     * text.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_TEXT, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_TEXT, Type = Property.PropertyType.property)
    public String tooltipFormatKey = "";
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.TOOLTIP_POPUP_FONT_NAME, XmlAttributeName = ChartPropertyNames.TOOLTIP_POPUP_FONT_NAME, Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String tooltipFontNameKey = ChartFonts.DEFAULT;
    /**
     * Size and style are text like the other keys, so they round-trip through XML unchanged, and
     * nothing here parses them as numbers.
     */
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

    /**
     * Whether the tooltip popup is shown.
     */
    public boolean isEnabled() {
        // What counts as true is decided in BooleanStrings.isTrue, and GpsModel.isShowTooltips
        // gets its result from here as well.
        return BooleanStrings.isTrue(showTooltipPopup);
    }
}
