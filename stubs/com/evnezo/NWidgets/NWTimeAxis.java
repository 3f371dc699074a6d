// Stand-in for the chart library's native NWTimeAxis (timeline widget of the renderer): holds what the time axis wrapper hands it; has no timeline to play.
package com.evnezo.NWidgets;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NRect;
import com.evnezo.NFoundation.NSize;
import com.evnezo.NGraphics.GL.NGLMargin;
import com.evnezo.NGraphics.NBitmap;
import com.evnezo.NGraphics.NColor;
import com.evnezo.NGraphics.NFont;

public class NWTimeAxis extends NObject {
    private NFont font;
    private NColor labelsColor, tickColor;
    private NSize tickSize;
    private float tickOffset, labelsOffset, minTickSpacing, animationTime;
    private int tickShape, labelsLayout, labelsPosition, currentIndex;
    private NGLMargin margin = new NGLMargin(0, 0, 0, 0);
    private NGLMargin padding = new NGLMargin(0, 0, 0, 0);
    private boolean autohideTooltip, visible = true, playTimelineStepByStep;
    private NRect frame;
    private NObject tooltip;
    private NBitmap[] bitmaps;

    /** The stand-in is placed in no chart, so it has no chart settings. */
    public MWChartSettingsDelegate delegateChartSettings() {
        return null;
    }

    public NRect frame() {
        return frame;
    }

    public NFont font() {
        return font;
    }

    public void setFont(NFont font) {
        this.font = font;
    }

    public NColor labelsColor() {
        return labelsColor;
    }

    public void setLabelsColor(NColor labelsColor) {
        this.labelsColor = labelsColor;
    }

    public NColor tickColor() {
        return tickColor;
    }

    public void setTickColor(NColor tickColor) {
        this.tickColor = tickColor;
    }

    public NSize tickSize() {
        return tickSize;
    }

    public void setTickSize(NSize tickSize) {
        this.tickSize = tickSize;
    }

    public float tickOffset() {
        return tickOffset;
    }

    public void setTickOffset(float tickOffset) {
        this.tickOffset = tickOffset;
    }

    public float labelsOffset() {
        return labelsOffset;
    }

    public void setLabelsOffset(float labelsOffset) {
        this.labelsOffset = labelsOffset;
    }

    public int tickShape() {
        return tickShape;
    }

    public void setTickShape(int tickShape) {
        this.tickShape = tickShape;
    }

    public int labelsLayout() {
        return labelsLayout;
    }

    public void setLabelsLayout(int labelsLayout) {
        this.labelsLayout = labelsLayout;
    }

    public int labelsPosition() {
        return labelsPosition;
    }

    public void setLabelsPosition(int labelsPosition) {
        this.labelsPosition = labelsPosition;
    }

    public float minTickSpacing() {
        return minTickSpacing;
    }

    public void setMinTickSpacing(float minTickSpacing) {
        this.minTickSpacing = minTickSpacing;
    }

    public NGLMargin margin() {
        return margin;
    }

    public void setMarginDouble(double left, double right, double bottom, double top) {
        margin = new NGLMargin((float) left, (float) right, (float) bottom, (float) top);
    }

    public NGLMargin padding() {
        return padding;
    }

    public void setPaddingDouble(double left, double right, double bottom, double top) {
        padding = new NGLMargin((float) left, (float) right, (float) bottom, (float) top);
    }

    public boolean autohideTooltip() {
        return autohideTooltip;
    }

    public void setAutohideTooltip(boolean autohideTooltip) {
        this.autohideTooltip = autohideTooltip;
    }

    public float animationTime() {
        return animationTime;
    }

    public void setAnimationTime(float animationTime) {
        this.animationTime = animationTime;
    }

    public int currentIndex() {
        return currentIndex;
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public void setPlayTimelineStepByStep(boolean playTimelineStepByStep) {
        this.playTimelineStepByStep = playTimelineStepByStep;
    }

    public void setTooltip(NObject tooltip) {
        this.tooltip = tooltip;
    }

    public void setBeginButtonBitmaps(NBitmap normal, NBitmap highlighted) {
        setBitmapPair(0, normal, highlighted);
    }

    public void setEndButtonBitmaps(NBitmap normal, NBitmap highlighted) {
        setBitmapPair(2, normal, highlighted);
    }

    public void setPlayButtonBitmaps(NBitmap normal, NBitmap highlighted) {
        setBitmapPair(4, normal, highlighted);
    }

    public void setPauseButtonBitmaps(NBitmap normal, NBitmap highlighted) {
        setBitmapPair(6, normal, highlighted);
    }

    public void setHandlerBitmap(NBitmap handler) {
        bitmaps()[8] = handler;
    }

    public void setBarBitmapWithTexCoord(NBitmap bar, float u1, float u2, float v1, float v2) {
        bitmaps()[9] = bar;
    }

    public void setBitmaps(NBitmap beginNormal, NBitmap beginHighlighted, NBitmap endNormal, NBitmap endHighlighted,
            NBitmap playNormal, NBitmap playHighlighted, NBitmap pauseNormal, NBitmap pauseHighlighted,
            NBitmap handler, NBitmap bar) {
        bitmaps = new NBitmap[] {beginNormal, beginHighlighted, endNormal, endHighlighted, playNormal,
                playHighlighted, pauseNormal, pauseHighlighted, handler, bar};
    }

    private NBitmap[] bitmaps() {
        if (bitmaps == null) {
            bitmaps = new NBitmap[10];
        }
        return bitmaps;
    }

    private void setBitmapPair(int index, NBitmap normal, NBitmap highlighted) {
        bitmaps()[index] = normal;
        bitmaps()[index + 1] = highlighted;
    }

    /** The timeline is played by the renderer; the stand-in has none. */
    public void goToFirstTick() {
    }

    public void goToLastTick() {
    }

    public void goToNextTick() {
    }

    public void goToPreviousTick() {
    }

    public void startPlaying() {
    }

    public void stopPlaying() {
    }
}
