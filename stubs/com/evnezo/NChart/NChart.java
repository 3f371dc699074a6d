// Stand-in for the chart library's NChart (chart root over the native OpenGL renderer, which can't be had): holds series, settings, axes, legend and brushes; no GL, no drawing.
package com.evnezo.NChart;

import com.evnezo.NWidgets.NWBrush;
import com.evnezo.charting3d.Chart3D;

import java.util.ArrayList;
import java.util.List;

public class NChart {
    private final Chart3D chart3D;
    private final List<NChartSeries> series = new ArrayList<NChartSeries>();
    private final List<NChartSeriesSettings> seriesSettings = new ArrayList<NChartSeriesSettings>();
    private final NChartCartesianSystem cartesianSystem;
    private final NChartLegend legend;
    private NChartBrush background;
    private NChartDelegate delegate;
    /** Kept as given; the stand-in checks no key and treats the chart as unlicensed. */
    private String licenseKey;
    private int userInteractionMode;
    private boolean drawIn3D;
    private boolean shouldAntialias;
    private float maxZoom;
    private float minZoom;
    private float zoom = 1;

    /** The renderer library can't be had, so there is nothing to load. */
    public static void initNativeLibrary() {
    }

    static NChartBrush createBrushForBrush3D(NWBrush brush3D) {
        return brush3D == null ? null : new NChartSolidColorBrush(brush3D);
    }

    public NChart(Chart3D chart3D) {
        this.chart3D = chart3D;
        cartesianSystem = new NChartCartesianSystem(this);
        // the stand-in renderer has no native legend widget
        legend = new NChartLegend(null, this);
    }

    public Chart3D getChart3D() {
        return chart3D;
    }

    public void cleanup() {
        removeAllSeries();
        delegate = null;
    }

    public void setLicenseKey(String licenseKey) {
        this.licenseKey = licenseKey;
    }

    public int getUserInteractionMode() {
        return userInteractionMode;
    }

    public void setUserInteractionMode(int userInteractionMode) {
        this.userInteractionMode = userInteractionMode;
    }

    /** The stand-in renderer converts no zoom gesture. */
    public boolean shouldConvertZoomToAllowed() {
        return false;
    }

    public boolean isDrawIn3D() {
        return drawIn3D;
    }

    public void setDrawIn3D(boolean drawIn3D) {
        this.drawIn3D = drawIn3D;
    }

    public void setShouldAntialias(boolean shouldAntialias) {
        this.shouldAntialias = shouldAntialias;
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public void setMinZoom(float minZoom) {
        this.minZoom = minZoom;
    }

    /** Sets the zoom at once; the stand-in does not animate. */
    public void zoomTo(float scale, float duration, float delay) {
        zoom = scale;
    }

    public void addSeries(NChartSeries s) {
        series.add(s);
        s.setChart(this);
        s.series3D.setChart(chart3D);
    }

    public void removeAllSeries() {
        for (NChartSeries s : series) {
            s.setChart(null);
            s.series3D.setChart(null);
        }
        series.clear();
    }

    public NChartSeries[] getSeries() {
        return series.toArray(new NChartSeries[series.size()]);
    }

    public void addSeriesSettings(NChartSeriesSettings settings) {
        seriesSettings.add(settings);
    }

    /** Asks each series' data source for its points and name. */
    public void updateData() {
        for (NChartSeries s : series) {
            s.obtainPointsFromDataSource();
            s.nameFromDataSource();
        }
    }

    /** Nothing is drawn, so there are no pending changes to hand to a renderer. */
    public void flushChanges() {
    }

    /** Nothing is drawn, so there is nothing to rebuild. */
    public void rebuildSeries() {
    }

    /** Nothing is drawn, so there is no transition to play. */
    public void playTransition(float duration, boolean reverse) {
    }

    public void setDelegate(NChartDelegate delegate) {
        this.delegate = delegate;
    }

    public NChartBrush getBackground() {
        return background;
    }

    public void setBackground(NChartBrush background) {
        this.background = background;
    }

    public NChartLegend getLegend() {
        return legend;
    }

    public NChartCartesianSystem getCartesianSystem() {
        return cartesianSystem;
    }
}
