/*
 * Wraps a native Chart3DValueAxisMark, held in the inherited object3D field, as a text label
 * placed at a value on a value axis. createInternals builds or adopts the native mark, copies its
 * background, border color, font, text color and text into inherited cached fields through the
 * assign methods, and wraps its tick. Setters for those cached properties update the cache first
 * and then push the converted cached value to the native mark. Other properties read and write the
 * native mark directly. NChartValueAxis attaches a mark by passing the result of
 * getValueAxisMark3D to its own native axis.
 */
package com.evnezo.NChart;

import com.evnezo.NFoundation.NObject;
import com.evnezo.NFoundation.NString;
import com.evnezo.charting3d.Chart3DValueAxisMark;

/**
 Text label to be shown for value axis at specified position. Has all text formatting capabilities
 */
public class NChartValueAxisMark extends NChartLabel {
    NChartAxisTick m_tick;
    
    /**
     * The cast relies on object3D holding a Chart3DValueAxisMark, which both createInternals
     * overloads here assign; any other object would throw ClassCastException.
     */
    Chart3DValueAxisMark getValueAxisMark3D() {
        return (Chart3DValueAxisMark)object3D;
    }
    
    public NChartValueAxisMark() {
        super();
    }
    
    NChartValueAxisMark(NObject object, NChart chart) {
        super(object, chart);
    }
    
    @Override
    void createInternals() {
        // Creates a fresh native mark and routes it through the adopting overload, so new and
        // wrapped marks fill their caches the same way.
        createInternals(new Chart3DValueAxisMark());
    }
    
    @Override
    void createInternals(NObject object) {
        // The native object must be assigned first, because every following line reads it through
        // getValueAxisMark3D.
        assignObject3D(object);
        
		Chart3DValueAxisMark mark = getValueAxisMark3D();
        assignBackground(NChart.createBrushForBrush3D(mark.background()));
        
        assignBorderColor(NChartTypesConverter.convertColor(mark.borderColor()));
        
        assignFont(NChartTypesConverter.convertFont(mark.font()));
        assignTextColor(NChartTypesConverter.convertColor(mark.textColor()));
        // The null-proof conversion keeps the cached text defined even when the native mark has no
        // text yet.
        assignText(NChartTypesConverter.convertStringNullProof(mark.text()));
        
        // The tick wrapper is created once here, so tick() always returns the same instance for
        // this mark.
        m_tick = new NChartAxisTick(mark.tick());
    }
    
    /**
     * The tick drawn for this mark.
     */
    public NChartAxisTick tick() {
        return m_tick;
    }
    
    /**
     * The axis value at which this mark is placed.
     */
    public double getValue() {
        return getValueAxisMark3D().value();
    }
    
    /**
     * The axis value at which this mark is placed.
     */
    public void setValue(double value) {
        getValueAxisMark3D().setValue(value);
    }
    
    @Override
    public boolean isVisible() {
        return getValueAxisMark3D().visible();
    }
    
    @Override
    public void setVisible(boolean visible) {
        getValueAxisMark3D().setVisible(visible);
    }
    
    @Override
    public void setBackground(NChartBrush background) {
        assignBackground(background);
        // Converts from the cached field rather than the argument, so the native brush matches
        // what was stored; a null background clears the native one.
        getValueAxisMark3D().setBackground(this.background == null ? null : this.background.getBrush3D());
    }
    
    @Override
    public void setBorderColor(int borderColor) {
        assignBorderColor(borderColor);
        getValueAxisMark3D().setBorderColor(NChartTypesConverter.convertColor(this.borderColor));
    }
    
    @Override
    public float getBorderRadius() {
        return getValueAxisMark3D().borderRadius();
    }
    
    @Override
    public void setBorderRadius(float borderRadius) {
        getValueAxisMark3D().setBorderRadius(borderRadius);
    }
    
    @Override
    public float getBorderThickness() {
        return getValueAxisMark3D().borderThickness();
    }
    
    @Override
    public void setBorderThickness(float borderThickness) {
        getValueAxisMark3D().setBorderThickness(borderThickness);
    }
    
    @Override
    public NChartMargin getMargin() {
        return NChartTypesConverter.convertMargin(getValueAxisMark3D().margin());
    }
    
    @Override
    public void setMargin(NChartMargin margin) {
        // The native setter takes the sides in the order left, right, bottom, top.
        getValueAxisMark3D().setMarginDouble(margin.left, margin.right, margin.bottom, margin.top);
    }
    
    @Override
    public NChartMargin getPadding() {
        return NChartTypesConverter.convertMargin(getValueAxisMark3D().padding());
    }
    
    @Override
    public void setPadding(NChartMargin padding) {
        getValueAxisMark3D().setPaddingDouble(padding.left, padding.right, padding.bottom, padding.top);
    }
    
    @Override
    public float getOpacity() {
        return getValueAxisMark3D().opacity();
    }
    
    @Override
    public void setOpacity(float opacity) {
        getValueAxisMark3D().setOpacity(opacity);
    }
    
    @Override
    public void setFont(NChartFont font) {
        assignFont(font);
        getValueAxisMark3D().setFont(NChartTypesConverter.convertFont(this.font));
    }
    
    @Override
    public void setTextColor(int textColor) {
        assignTextColor(textColor);
        getValueAxisMark3D().setTextColor(NChartTypesConverter.convertColor(this.textColor));
    }
    
    @Override
    public void setText(String text) {
        assignText(text);
        getValueAxisMark3D().setText(NString.stringWithJString(this.text));
    }
    
    @Override
    public NChartLineBreakMode getTextWrapping() {
        // The native integer is used as an enum ordinal, matching setTextWrapping, which sends
        // ordinal(); a value outside the enum's range would throw ArrayIndexOutOfBoundsException.
        return NChartLineBreakMode.values()[getValueAxisMark3D().textWrapping()];
    }
    
    @Override
    public void setTextWrapping(NChartLineBreakMode textWrapping) {
        getValueAxisMark3D().setTextWrapping(textWrapping.ordinal());
    }
    
    @Override
    public float getMaxWidth() {
        return getValueAxisMark3D().maxWidth();
    }
    
    @Override
    public void setMaxWidth(float maxWidth) {
        getValueAxisMark3D().setMaxWidth(maxWidth);
    }
}
