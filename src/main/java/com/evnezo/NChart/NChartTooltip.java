/*
 * Exposes a native Chart3DTooltip through the chart label API. createInternals() builds a fresh
 * native tooltip and passes it to createInternals(NObject), which stores it as object3D. It then
 * copies the tooltip's background, border color, font, text color and text into the label's cached
 * fields. For those cached properties, each setter first records the value with the matching
 * assign call, then pushes the converted field to the native tooltip. Every other property,
 * including visibility, border geometry, margins, opacity and wrapping, is read from and written
 * to the native tooltip directly.
 */
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NString;
import com.evnezo.charting3d.Chart3DTooltip;

public class NChartTooltip extends NChartLabel {

    //===
    // internal
    //===

    Chart3DTooltip getTooltip3D() {
        // object3D must hold a Chart3DTooltip; any other object makes this cast throw
        // ClassCastException.
        return (Chart3DTooltip) object3D;
    }

    public NChartTooltip() {
        super();
    }

    NChartTooltip(NObject obj, NChart chart) {
        super(obj, chart);
    }

    @Override
    void createInternals() {
        createInternals(new Chart3DTooltip());
    }

    @Override
    void createInternals(NObject obj) {
        // Must run first, because getTooltip3D on the next line reads object3D.
        assignObject3D(obj);
        Chart3DTooltip t3D = getTooltip3D();
        assignBackground(NChart.createBrushForBrush3D(t3D.background()));
        assignBorderColor(NChartTypesConverter.convertColor(t3D.borderColor()));
        assignFont(NChartTypesConverter.convertFont(t3D.font()));
        assignTextColor(NChartTypesConverter.convertColor(t3D.textColor()));
        // The null-proof conversion turns a missing native text into a Java null instead of
        // failing on it.
        assignText(NChartTypesConverter.convertStringNullProof(t3D.text()));
    }

    public void setVisibleAnimated(boolean visible, float animationTime) {
        getTooltip3D().setVisibleAnimated(visible, animationTime);
    }

    public NChartTooltipVerticalAlignment getVerticalAlignment() {
        // The native integer indexes the enum constants and must be in their range; the setter
        // sends ordinal(), so the enum order must match the native codes.
        return NChartTooltipVerticalAlignment.values()[getTooltip3D().verticalAlignment()];
    }

    public void setVerticalAlignment(NChartTooltipVerticalAlignment value) {
        getTooltip3D().setVerticalAlignment(value.ordinal());
    }

    public boolean isAlwaysInPlotArea() {
        return getTooltip3D().alwaysInsidePlotArea();
    }

    public void setAlwaysInPlotArea(boolean value) {
        getTooltip3D().setAlwaysInsidePlotArea(value);
    }

    // label related

    @Override
    public boolean isVisible() {
        return getTooltip3D().visible();
    }

    @Override
    public void setVisible(boolean visible) {
        getTooltip3D().setVisible(visible);
    }

    @Override
    public void setBackground(NChartBrush value) {
        assignBackground(value);
        // Pushes the background field set by assignBackground rather than the argument; a null
        // brush clears the native background.
        getTooltip3D().setBackground(background == null ? null : background.getBrush3D());
    }

    @Override
    public void setBorderColor(int value) {
        assignBorderColor(value);
        getTooltip3D().setBorderColor(NChartTypesConverter.convertColor(borderColor));
    }

    @Override
    public float getBorderRadius() {
        return getTooltip3D().borderRadius();
    }

    @Override
    public void setBorderRadius(float value) {
        getTooltip3D().setBorderRadius(value);
    }

    @Override
    public float getBorderThickness() {
        return getTooltip3D().borderThickness();
    }

    @Override
    public void setBorderThickness(float value) {
        getTooltip3D().setBorderThickness(value);
    }

    @Override
    public NChartMargin getMargin() {
        return NChartTypesConverter.convertMargin(getTooltip3D().margin());
    }

    @Override
    public void setMargin(NChartMargin value) {
        getTooltip3D().setMarginDouble(value.left, value.right, value.bottom, value.top);
    }

    @Override
    public NChartMargin getPadding() {
        return NChartTypesConverter.convertMargin(getTooltip3D().padding());
    }

    @Override
    public void setPadding(NChartMargin value) {
        getTooltip3D().setPaddingDouble(value.left, value.right, value.bottom, value.top);
    }

    @Override
    public float getOpacity() {
        return getTooltip3D().opacity();
    }

    @Override
    public void setOpacity(float value) {
        getTooltip3D().setOpacity(value);
    }

    @Override
    public void setFont(NChartFont value) {
        assignFont(value);
        // Sends the font field after assignFont has stored it; the converter substitutes a system
        // font if it is null.
        getTooltip3D().setFont(NChartTypesConverter.convertFont(this.font));
    }

    @Override
    public void setTextColor(int value) {
        assignTextColor(value);
        getTooltip3D().setTextColor(NChartTypesConverter.convertColor(textColor));
    }

    @Override
    public void setText(String value) {
        assignText(value);
        getTooltip3D().setText(NString.stringWithJString(this.text));
    }

    @Override
    public NChartLineBreakMode getTextWrapping() {
        final int type = getTooltip3D().textWrapping();
        // The native wrapping code is used as an index into NChartLineBreakMode, so values outside
        // its range throw.
        return NChartLineBreakMode.values()[type];
    }

    @Override
    public void setTextWrapping(NChartLineBreakMode value) {
        getTooltip3D().setTextWrapping(value.ordinal());
    }

    @Override
    public float getMaxWidth() {
        return getTooltip3D().maxWidth();
    }

    @Override
    public void setMaxWidth(float value) {
        getTooltip3D().setMaxWidth(value);
    }

    public NChartTooltipArrowOrientation getDefaultArrowOrientation() {
        return NChartTooltipArrowOrientation.values()[getTooltip3D().defaultArrowOrientation()];
    }

    public void setDefaultArrowOrientation(NChartTooltipArrowOrientation value) {
        getTooltip3D().setDefaultArrowOrientation(value.ordinal());
    }
}
