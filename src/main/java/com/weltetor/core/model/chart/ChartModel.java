/*
 * Holds the chart settings as public String fields, each tagged with a Property annotation that
 * gives its category (Chart or Chart_Cartesian_System), its description, the XML attribute it maps
 * to and its editor type. Combobox fields list their allowed choices in Params. Values stay as
 * text, even numbers and switches. Only two switches, showPoints and alwaysShowZero, have
 * accessors here that turn the text into a boolean through BooleanStrings.isTrue. The remaining
 * style settings come from ChartStyleModel, which this class extends.
 */
package com.weltetor.core.model.chart;

import com.weltetor.core.Colors;
import com.weltetor.core.property.Property;

/**
 * Properties shared by the line and bar charts: titles, fonts, axes, ticks and border. Switches
 * count as on only for the exact text "True".
 */
public class ChartModel extends ChartStyleModel {
    /**
     * Description and XmlAttributeName carry the same text on every field here, so the label shown
     * and the attribute read stay in step. This field starts empty and sits in the general Chart
     * category, while the two axis titles below belong to Chart_Cartesian_System.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Label Field", XmlAttributeName = "Label Field", Type = Property.PropertyType.property)
    public String labelField = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "X Title", XmlAttributeName = "X Title", Type = Property.PropertyType.property)
    public String xTitle = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Y Title", XmlAttributeName = "Y Title", Type = Property.PropertyType.property)
    public String yTitle = "";
    /**
     * Decimals shown in the series tooltips.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.DISPLAY_TEXT_PRECISION, XmlAttributeName = ChartPropertyNames.DISPLAY_TEXT_PRECISION, Type = Property.PropertyType.property)
    public String decimals = ChartDefaults.ZERO_VALUE;
    /**
     * Starts at BooleanStrings.TRUE_VALUE, so points are on until a value says otherwise.
     * isPointsEnabled reads it.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Show Points", XmlAttributeName = "Show Points", Type = Property.PropertyType.property)
    public String showPoints = BooleanStrings.TRUE_VALUE;
    /**
     * Empty by default, so nothing sets a marker size until an attribute supplies one.
     */
    @Property(Category = Property.CategoryType.Chart, Description = ChartPropertyNames.LEGEND_MARKER_SIZE, XmlAttributeName = ChartPropertyNames.LEGEND_MARKER_SIZE, Type = Property.PropertyType.property)
    public String legendMarkerSize = "";

    /**
     * A combobox whose Params give the five ChartFonts choices. The default, ChartFonts.DEFAULT,
     * is the first of them.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Caption Font Name", XmlAttributeName = "Caption Font Name", Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String captionFontName = ChartFonts.DEFAULT;
    /**
     * The caption uses ChartDefaults.DEFAULT_FONT_SIZE, while the axis labels further down start
     * at SMALL_FONT_SIZE.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Caption Font Size", XmlAttributeName = "Caption Font Size", Type = Property.PropertyType.property)
    public String captionFontSize = ChartDefaults.DEFAULT_FONT_SIZE;
    /**
     * Font styles are held as text, like every other field, and start at ChartDefaults.ZERO_VALUE.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Caption Font Style", XmlAttributeName = "Caption Font Style", Type = Property.PropertyType.property)
    public String captionFontStyle = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = "Caption Text Color", XmlAttributeName = "Caption Text Color", Type = Property.PropertyType.property)
    public String captionTextColor = Colors.BLACK;

    /**
     * Offers the same five font choices as the caption font, but is filed under
     * Chart_Cartesian_System.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Axis Font Name", XmlAttributeName = "Axis Font Name", Type = Property.PropertyType.combobox,
            Params = {ChartFonts.DEFAULT, ChartFonts.DEFAULT_BOLD, ChartFonts.MONOSPACE, ChartFonts.SANS_SERIF, ChartFonts.SERIF})
    public String axisFontName = ChartFonts.DEFAULT;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Axis Font Size", XmlAttributeName = "Axis Font Size", Type = Property.PropertyType.property)
    public String axisFontSize = ChartDefaults.SMALL_FONT_SIZE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Axis Font Style", XmlAttributeName = "Axis Font Style", Type = Property.PropertyType.property)
    public String axisFontStyle = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Axis Text Color", XmlAttributeName = "Axis Text Color", Type = Property.PropertyType.property)
    public String axisTextColor = Colors.BLACK;

    /**
     * Empty by default, unlike the TRUE_VALUE defaults of showPoints and the label switches.
     * isAlwaysShowZero reads it.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.SHOW_ALWAYS_ZERO, XmlAttributeName = ChartPropertyNames.SHOW_ALWAYS_ZERO, Type = Property.PropertyType.property)
    public String alwaysShowZero = "";
    /**
     * Starts at TRUE_VALUE. Unlike showPoints, this switch and showYLabels have no boolean
     * accessor in this class, so they stay plain text here.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.SHOW_X_AXIS, XmlAttributeName = ChartPropertyNames.SHOW_X_AXIS, Type = Property.PropertyType.property)
    public String showXLabels = BooleanStrings.TRUE_VALUE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.SHOW_Y_AXIS, XmlAttributeName = ChartPropertyNames.SHOW_Y_AXIS, Type = Property.PropertyType.property)
    public String showYLabels = BooleanStrings.TRUE_VALUE;

    /**
     * Both axis lines start at ChartDefaults.ONE_VALUE thickness and in Colors.BLACK.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "X Axis Thickness", XmlAttributeName = "X Axis Thickness", Type = Property.PropertyType.property)
    public String xAxisThickness = ChartDefaults.ONE_VALUE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "X Axis Color", XmlAttributeName = "X Axis Color", Type = Property.PropertyType.property)
    public String xAxisColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Y Axis Thickness", XmlAttributeName = "Y Axis Thickness", Type = Property.PropertyType.property)
    public String yAxisThickness = ChartDefaults.ONE_VALUE;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = "Y Axis Color", XmlAttributeName = "Y Axis Color", Type = Property.PropertyType.property)
    public String yAxisColor = Colors.BLACK;
    /**
     * The border starts at ChartDefaults.ZERO_VALUE thickness, while the axes start at ONE_VALUE.
     */
    @Property(Category = Property.CategoryType.Chart, Description = "Border Thickness", XmlAttributeName = "Border Thickness", Type = Property.PropertyType.property)
    public String borderThickness = ChartDefaults.ZERO_VALUE;
    @Property(Category = Property.CategoryType.Chart, Description = "Border Color", XmlAttributeName = "Border Color", Type = Property.PropertyType.property)
    public String borderColor = Colors.BLACK;

    /**
     * Tick types are Inner, Outer or Both. Empty thickness and length leave the readers' own
     * defaults.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MAJOR_THICK_COLOR, XmlAttributeName = ChartPropertyNames.X_AXIS_MAJOR_THICK_COLOR, Type = Property.PropertyType.property)
    public String xMajorTickColor = Colors.BLACK;
    /**
     * Empty, like every tick thickness and length, so the reader's own default applies until a
     * value is given.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MAJOR_THICK_THICKNESS, XmlAttributeName = ChartPropertyNames.X_AXIS_MAJOR_THICK_THICKNESS, Type = Property.PropertyType.property)
    public String xMajorTickThickness = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MAJOR_THICK_LENGTH, XmlAttributeName = ChartPropertyNames.X_AXIS_MAJOR_THICK_LENGTH, Type = Property.PropertyType.property)
    public String xMajorTickLength = "";
    /**
     * Params give the three tick types. The default, "Both", is the last of them, and the other
     * three tick-type fields use the same list and default.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MAJOR_THICK_TYPE, XmlAttributeName = ChartPropertyNames.X_AXIS_MAJOR_THICK_TYPE, Type = Property.PropertyType.combobox,
            Params = {"Inner", "Outer", "Both"})
    public String xMajorTickType = "Both";
    /**
     * The minor x ticks repeat the major tick pattern: a black color, an empty thickness and
     * length, and the type "Both".
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MINOR_THICK_COLOR, XmlAttributeName = ChartPropertyNames.X_AXIS_MINOR_THICK_COLOR, Type = Property.PropertyType.property)
    public String xMinorTickColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MINOR_THICK_THICKNESS, XmlAttributeName = ChartPropertyNames.X_AXIS_MINOR_THICK_THICKNESS, Type = Property.PropertyType.property)
    public String xMinorTickThickness = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MINOR_THICK_LENGTH, XmlAttributeName = ChartPropertyNames.X_AXIS_MINOR_THICK_LENGTH, Type = Property.PropertyType.property)
    public String xMinorTickLength = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.X_AXIS_MINOR_THICK_TYPE, XmlAttributeName = ChartPropertyNames.X_AXIS_MINOR_THICK_TYPE, Type = Property.PropertyType.combobox,
            Params = {"Inner", "Outer", "Both"})
    public String xMinorTickType = "Both";
    /**
     * The y-axis tick fields mirror the x-axis ones field for field, with the same defaults, so
     * the two axes start out looking alike.
     */
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MAJOR_THICK_COLOR, XmlAttributeName = ChartPropertyNames.Y_AXIS_MAJOR_THICK_COLOR, Type = Property.PropertyType.property)
    public String yMajorTickColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MAJOR_THICK_THICKNESS, XmlAttributeName = ChartPropertyNames.Y_AXIS_MAJOR_THICK_THICKNESS, Type = Property.PropertyType.property)
    public String yMajorTickThickness = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MAJOR_THICK_LENGTH, XmlAttributeName = ChartPropertyNames.Y_AXIS_MAJOR_THICK_LENGTH, Type = Property.PropertyType.property)
    public String yMajorTickLength = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MAJOR_THICK_TYPE, XmlAttributeName = ChartPropertyNames.Y_AXIS_MAJOR_THICK_TYPE, Type = Property.PropertyType.combobox,
            Params = {"Inner", "Outer", "Both"})
    public String yMajorTickType = "Both";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MINOR_THICK_COLOR, XmlAttributeName = ChartPropertyNames.Y_AXIS_MINOR_THICK_COLOR, Type = Property.PropertyType.property)
    public String yMinorTickColor = Colors.BLACK;
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MINOR_THICK_THICKNESS, XmlAttributeName = ChartPropertyNames.Y_AXIS_MINOR_THICK_THICKNESS, Type = Property.PropertyType.property)
    public String yMinorTickThickness = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MINOR_THICK_LENGTH, XmlAttributeName = ChartPropertyNames.Y_AXIS_MINOR_THICK_LENGTH, Type = Property.PropertyType.property)
    public String yMinorTickLength = "";
    @Property(Category = Property.CategoryType.Chart_Cartesian_System, Description = ChartPropertyNames.Y_AXIS_MINOR_THICK_TYPE, XmlAttributeName = ChartPropertyNames.Y_AXIS_MINOR_THICK_TYPE, Type = Property.PropertyType.combobox,
            Params = {"Inner", "Outer", "Both"})
    public String yMinorTickType = "Both";

    /**
     * The text is checked anew on each call, so a new value in showPoints takes effect on the next
     * call without any refresh.
     */
    public boolean isPointsEnabled() {
        return BooleanStrings.isTrue(showPoints);
    }

    /**
     * Works the same way as isPointsEnabled, reading alwaysShowZero on each call. Its default is
     * empty rather than TRUE_VALUE.
     */
    public boolean isAlwaysShowZero() {
        return BooleanStrings.isTrue(alwaysShowZero);
    }
}
