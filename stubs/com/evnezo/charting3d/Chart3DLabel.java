// Stand-in for the chart library's native text label (axis caption, base of tooltip and axis mark peers): holds its settings.
package com.evnezo.charting3d;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NString;
import com.evnezo.NGraphics.GL.NGLMargin;
import com.evnezo.NGraphics.NColor;
import com.evnezo.NGraphics.NFont;
import com.evnezo.NWidgets.NWBrush;

public class Chart3DLabel extends NObject {
    private NWBrush background;
    private NColor borderColor;
    private NFont font;
    private NColor textColor;
    private NString text;
    private boolean visible = true;
    private float borderRadius;
    private float borderThickness;
    private NGLMargin margin = new NGLMargin(0, 0, 0, 0);
    private NGLMargin padding = new NGLMargin(0, 0, 0, 0);
    private float opacity = 1;
    private int textWrapping;
    private float maxWidth;

    public NWBrush background() {
        return background;
    }

    public void setBackground(NWBrush background) {
        this.background = background;
    }

    public NColor borderColor() {
        return borderColor;
    }

    public void setBorderColor(NColor borderColor) {
        this.borderColor = borderColor;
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

    public NString text() {
        return text;
    }

    public void setText(NString text) {
        this.text = text;
    }

    public boolean visible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public float borderRadius() {
        return borderRadius;
    }

    public void setBorderRadius(float borderRadius) {
        this.borderRadius = borderRadius;
    }

    public float borderThickness() {
        return borderThickness;
    }

    public void setBorderThickness(float borderThickness) {
        this.borderThickness = borderThickness;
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

    public float opacity() {
        return opacity;
    }

    public void setOpacity(float opacity) {
        this.opacity = opacity;
    }

    public int textWrapping() {
        return textWrapping;
    }

    public void setTextWrapping(int textWrapping) {
        this.textWrapping = textWrapping;
    }

    public float maxWidth() {
        return maxWidth;
    }

    public void setMaxWidth(float maxWidth) {
        this.maxWidth = maxWidth;
    }
}
