// Stand-in for the chart library's native Chart3DValueAxis: holds what the axis wrapper hands it; computes no range and draws nothing.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NGraphics.NColor;
import com.evnezo.NGraphics.NFont;

import java.util.ArrayList;
import java.util.List;

public class Chart3DValueAxis extends NObject {
    private final int kind;
    private final NObject majorTicks = new NObject();
    private final NObject minorTicks = new NObject();
    private final NObject tinyTicks = new NObject();
    private final Chart3DLabel caption = new Chart3DLabel();
    private final List<Chart3DValueAxisMark> marks = new ArrayList<Chart3DValueAxisMark>();
    private NColor color;
    private NFont font;
    private NColor textColor;
    private boolean hasDates, hasOffset, isLogarithmic, alwaysShowZero, labelsIn3D, captionIn3D;
    private boolean shouldBeautifyMinAndMax, shouldAutoFitZoomByMinTickSpacing;
    private boolean visible = true, labelsVisible = true, lineVisible = true;
    private float maxLabelWidth, minTickSpacing, thickness, labelsAngle;
    private int labelsLineBreakMode, tinyTickIntervalsPerInterval, labelsAlignment;
    private double logarithmBase;
    private double minValue, maxValue, step, length;
    private int tickCount;
    private NObject lineDash;
    private Object tickTappedTarget;
    private String tickTappedSelector;

    public Chart3DValueAxis(int kind) {
        this.kind = kind;
    }

    public int kind() {
        return kind;
    }

    public NObject majorTicks() {
        return majorTicks;
    }

    public NObject minorTicks() {
        return minorTicks;
    }

    public NObject tinyTicks() {
        return tinyTicks;
    }

    public Chart3DLabel caption() {
        return caption;
    }

    /** No axis position is set in the stand-in. */
    public NObject positionX() {
        return null;
    }

    public NObject positionY() {
        return null;
    }

    public NObject positionZ() {
        return null;
    }

    /** Kept; the stand-in has no ticks to tap. */
    public void tickTappedCB(Object target, String selector, boolean retain) {
        tickTappedTarget = target;
        tickTappedSelector = selector;
    }

    public double minValue() {
        return minValue;
    }

    public double maxValue() {
        return maxValue;
    }

    public double step() {
        return step;
    }

    public double length() {
        return length;
    }

    public int tickCount() {
        return tickCount;
    }

    public NColor color() {
        return color;
    }

    public void setColor(NColor color) {
        this.color = color;
    }

    public NFont font() {
        return font;
    }

    public void setFont(NFont font) {
        this.font = font;
    }

    public NColor textColor() {
        return textColor;
    }

    public void setTextColor(NColor textColor) {
        this.textColor = textColor;
    }

    public boolean hasDates() {
        return hasDates;
    }

    public void setHasDates(boolean hasDates) {
        this.hasDates = hasDates;
    }

    public boolean hasOffset() {
        return hasOffset;
    }

    public void setHasOffset(boolean hasOffset) {
        this.hasOffset = hasOffset;
    }

    public float maxLabelWidth() {
        return maxLabelWidth;
    }

    public void setMaxLabelWidth(float maxLabelWidth) {
        this.maxLabelWidth = maxLabelWidth;
    }

    public int labelsLineBreakMode() {
        return labelsLineBreakMode;
    }

    public void setLabelsLineBreakMode(int labelsLineBreakMode) {
        this.labelsLineBreakMode = labelsLineBreakMode;
    }

    public float minTickSpacing() {
        return minTickSpacing;
    }

    public void setMinTickSpacing(float minTickSpacing) {
        this.minTickSpacing = minTickSpacing;
    }

    public float thickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public void setLineDash(NObject lineDash) {
        this.lineDash = lineDash;
    }

    public int tinyTickIntervalsPerInterval() {
        return tinyTickIntervalsPerInterval;
    }

    public void setTinyTickIntervalsPerInterval(int tinyTickIntervalsPerInterval) {
        this.tinyTickIntervalsPerInterval = tinyTickIntervalsPerInterval;
    }

    public boolean isLogarithmic() {
        return isLogarithmic;
    }

    public void setIsLogarithmic(boolean isLogarithmic) {
        this.isLogarithmic = isLogarithmic;
    }

    public double logarithmBase() {
        return logarithmBase;
    }

    public void setLogarithmBase(double logarithmBase) {
        this.logarithmBase = logarithmBase;
    }

    public boolean labelsVisible() {
        return labelsVisible;
    }

    public void setLabelsVisible(boolean labelsVisible) {
        this.labelsVisible = labelsVisible;
    }

    public boolean lineVisible() {
        return lineVisible;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public boolean alwaysShowZero() {
        return alwaysShowZero;
    }

    public void setAlwaysShowZero(boolean alwaysShowZero) {
        this.alwaysShowZero = alwaysShowZero;
    }

    public boolean labelsIn3D() {
        return labelsIn3D;
    }

    public void setLabelsIn3D(boolean labelsIn3D) {
        this.labelsIn3D = labelsIn3D;
    }

    public boolean captionIn3D() {
        return captionIn3D;
    }

    public void setCaptionIn3D(boolean captionIn3D) {
        this.captionIn3D = captionIn3D;
    }

    public boolean shouldBeautifyMinAndMax() {
        return shouldBeautifyMinAndMax;
    }

    public void setShouldBeautifyMinAndMax(boolean shouldBeautifyMinAndMax) {
        this.shouldBeautifyMinAndMax = shouldBeautifyMinAndMax;
    }

    public float labelsAngle() {
        return labelsAngle;
    }

    public void setLabelsAngle(float labelsAngle) {
        this.labelsAngle = labelsAngle;
    }

    public int labelsAlignment() {
        return labelsAlignment;
    }

    public void setLabelsAlignment(int labelsAlignment) {
        this.labelsAlignment = labelsAlignment;
    }

    public boolean shouldAutoFitZoomByMinTickSpacing() {
        return shouldAutoFitZoomByMinTickSpacing;
    }

    public void setShouldAutoFitZoomByMinTickSpacing(boolean shouldAutoFitZoomByMinTickSpacing) {
        this.shouldAutoFitZoomByMinTickSpacing = shouldAutoFitZoomByMinTickSpacing;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void addMark(Chart3DValueAxisMark mark) {
        marks.add(mark);
    }

    public void removeMark(Chart3DValueAxisMark mark) {
        marks.remove(mark);
    }

    public void removeAllMarks() {
        marks.clear();
    }

    /** Zooming, tick spacing and fitting are done by the renderer; the stand-in draws nothing. */
    public void zoomToRegion(float minX, float minY, float maxX, float maxY) {
    }

    public void zoomToRegion(long minX, long maxX, float minY, float maxY) {
    }

    public void calcOptimalMinTickSpacing() {
    }

    public void fitZoomByMinTickSpacing(float minTickSpacing, float zoomLimit) {
    }
}
