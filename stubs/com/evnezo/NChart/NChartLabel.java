// Stand-in for the chart library's NChartLabel: text label settings held in fields (base of tooltips and axis marks).
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;

public class NChartLabel extends NChartObject {
    NObject object3D;
    NChartBrush background;
    int borderColor;
    NChartFont font;
    int textColor;
    String text;

    private float borderRadius;
    private float borderThickness;
    private NChartMargin margin;
    private NChartMargin padding;
    private float opacity = 1;
    private NChartLineBreakMode textWrapping;
    private float maxWidth;

    public NChartLabel() {
        createInternals();
    }

    NChartLabel(NObject object3D, NChart chart) {
        createInternals(object3D);
        setChart(chart);
    }

    void createInternals() {
        createInternals(null);
    }

    void createInternals(NObject object3D) {
        assignObject3D(object3D);
    }

    void assignObject3D(NObject object3D) {
        this.object3D = object3D;
    }

    void assignBackground(NChartBrush background) {
        this.background = background;
    }

    void assignBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    void assignFont(NChartFont font) {
        this.font = font;
    }

    void assignTextColor(int textColor) {
        this.textColor = textColor;
    }

    void assignText(String text) {
        this.text = text;
    }

    public NChartBrush getBackground() {
        return background;
    }

    public void setBackground(NChartBrush background) {
        assignBackground(background);
    }

    public void setBorderColor(int borderColor) {
        assignBorderColor(borderColor);
    }

    public NChartFont getFont() {
        return font;
    }

    public void setFont(NChartFont font) {
        assignFont(font);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        assignTextColor(textColor);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        assignText(text);
    }

    public float getBorderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float getBorderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
    }

    public NChartMargin getMargin() {
        return margin;
    }

    public void setMargin(NChartMargin margin) {
        this.margin = margin;
    }

    public NChartMargin getPadding() {
        return padding;
    }

    public void setPadding(NChartMargin padding) {
        this.padding = padding;
    }

    public float getOpacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public NChartLineBreakMode getTextWrapping() {
        return textWrapping;
    }

    public void setTextWrapping(NChartLineBreakMode textWrapping) {
        this.textWrapping = textWrapping;
    }

    public float getMaxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }
}
