/*
 * Legend that shows a brush scale by wrapping an NWScaleLegend widget held by the base legend. The
 * Java scale object is kept here, while its native scale is pushed to the widget. The boundary,
 * middle-value and descending flags are stored only in the widget, and their getters read them
 * back from there. The delegate is held weakly, so the caller must keep it alive.
 */
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWScaleLegend;
import com.evnezo.NWidgets.NWScrollLegend;

import java.lang.ref.WeakReference;

public class NChartScaleLegend extends NChartLegend {

    private NChartBrushScale scale;
    private WeakReference<NChartScaleLegendDelegate> scaleDelegate;

    NChartScaleLegend(NWScrollLegend scrollLegend, NChart chart) {
        super(scrollLegend, chart);
    }

    /**
     * Casts the base legend widget. This throws ClassCastException if the legend was built around
     * a scroll legend that is not an NWScaleLegend.
     */
    NWScaleLegend getScaleLegend3D() {
        return ((NWScaleLegend)this.getLegend3D());
    }

    public NChartScaleLegend(NChartBrushScale brushScale) {
        super(new NWScaleLegend(), null);
        setScale(brushScale);
    }

    NChartBrushScale getScale() {
        return scale;
    }

    void setScale(NChartBrushScale brushScale) {
        scale = brushScale;
        // A null scale also clears the widget's scale, so the field and the widget stay in step.
        getScaleLegend3D().setBrushScale(scale == null ? null : scale.getScale3D() );
    }

    boolean showLowerBoundary() {
        return getScaleLegend3D().showLowerBoundary();
    }

    void setShowLowerBoundary(boolean showLowerBoundary) {
        getScaleLegend3D().setShowLowerBoundary(showLowerBoundary);
    }

    boolean showUpperBoundary() {
        return getScaleLegend3D().showUpperBoundary();
    }

    void setShowUpperBoundary(boolean showUpperBoundary) {
        getScaleLegend3D().setShowUpperBoundary(showUpperBoundary);
    }

    boolean showMiddleValues() {
        return getScaleLegend3D().showMiddleValues();
    }

    void setShowMiddleValues(boolean showMiddleValues) {
        getScaleLegend3D().setShowMiddleValues(showMiddleValues);
    }

    boolean isDescending() {
        return getScaleLegend3D().isDescending();
    }

    void setIsDescending(boolean isDescending) {
        getScaleLegend3D().setIsDescending(isDescending);
    }

    public NChartScaleLegendDelegate getScaleDelegate() {
        return scaleDelegate != null ? scaleDelegate.get() : null;
    }

    public void setScaleDelegate(NChartScaleLegendDelegate scaleDelegate) {
        // A delegate with no other strong holder may be collected, after which getScaleDelegate
        // returns null. Passing null stores an empty reference.
        this.scaleDelegate = new WeakReference<NChartScaleLegendDelegate>(scaleDelegate);
    }

}
