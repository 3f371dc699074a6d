/*
 * Base for chart series that mirrors a native Chart3DSeries. Visibility, hosting flags and marker
 * size live only in series3D. The scale, smoother, name, image and points are kept here, and their
 * native forms are pushed down. Points, name and image are pulled from a weakly held data source:
 * one method replaces the whole point array, and the other appends new points and trims the oldest
 * to the chart's history length. Both attach each new point's tooltip and label to the series'
 * chart.
 */
package com.evnezo.NChart;

import android.graphics.Bitmap;

import com.evnezo.NFoundation.NString;
import com.evnezo.NGraphics.NBitmap;
import com.evnezo.charting3d.Chart3DSeries;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class NChartSeries extends NChartObject {

    Chart3DSeries series3D;
    /**
     * The current points. This is null when the data source is missing or returned null.
     */
    NChartPoint[] points;

    private String name;
    private Bitmap image;
    private WeakReference<NChartSeriesDataSource> dataSource;

    public int tag;

    private NChartBrushScale scale;
    NChartDataSmoother dataSmoother;

    /**
     * Number of leading entries in points that were kept from the previous array during the last
     * extension. It is 0 after a full reload or when every old point was dropped.
     */
    int prevPointsCount;

    public NChartPoint[] getPoints() {
        return points;
    }

    public Bitmap getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public float getLegendMarkerSize() {
        return series3D.legendMarkerSize();
    }
    public void setLegendMarkerSize(float legendMarkerSize) {
        series3D.setLegendMarkerSize(legendMarkerSize);
    }

    public NChartBrushScale getScale() {
        return scale;
    }
    public void setScale(NChartBrushScale scale) {
        this.scale = scale;
        series3D.setScale( this.scale != null ? this.scale.getScale3D() : null );
    }

    @Override
    public boolean isVisible() {
        return series3D.visible();
    }
    @Override
    public void setVisible(boolean visible) {
        series3D.setVisible(visible);
    }

    public boolean getHostsOnSX() {
        return series3D.hostsOnSX();
    }
    public void setHostsOnSX(boolean hostsOnSX) {
        series3D.setHostsOnSX(hostsOnSX);
    }
    public boolean getHostsOnSY() {
        return series3D.hostsOnSY();
    }
    public void setHostsOnSY(boolean hostsOnSY) {
        series3D.setHostsOnSY(hostsOnSY);
    }
    public boolean getHostsOnSZ() {
        return series3D.hostsOnSZ();
    }
    public void setHostsOnSZ(boolean hostsOnSZ) {
        series3D.setHostsOnSZ(hostsOnSZ);
    }

    public NChartSeriesDataSource getDataSource() {
        return dataSource != null ? dataSource.get() : null;
    }

    public void setDataSource(NChartSeriesDataSource dataSource) {
        // Held weakly. Once the source is collected, every *FromDataSource method behaves as if
        // none were set.
        this.dataSource = new WeakReference<NChartSeriesDataSource>(dataSource);
    }

    public NChartDataSmoother getDataSmoother() {
        return dataSmoother;
    }

    public void setDataSmoother(NChartDataSmoother dataSmoother) {
        this.dataSmoother = dataSmoother;
        series3D.setDataSmoother(dataSmoother == null ? null : dataSmoother.getSmoother3D());
    }

    void obtainPointsFromDataSource() {
        // Old points are detached first, so their tooltips and labels stop referring to the chart
        // once the array is replaced.
        if(this.points != null){
            for(NChartPoint point : this.points){
                if(point != null){
                    if(point.getTooltip() != null) point.getTooltip().setChart(null);
                    if(point.getLabel() != null) point.getLabel().setChart(null);
                }
            }
        }
        this.points = (dataSource == null || dataSource.get() == null) ? null : dataSource.get().points(this);
        if(this.points != null){
            for(NChartPoint point : this.points){
                if(point != null){
                    if(point.getTooltip() != null) point.getTooltip().setChart(getChart());
                    if(point.getLabel() != null) point.getLabel().setChart(getChart());
                }
            }
        }

        // Nothing in the freshly loaded array is carried over from before.
        prevPointsCount = 0;
    }

    /**
     * Trims from the front so the total stays within pointsHistoryLength. With a history of 10, 8
     * old and 5 extra points give 13, so the 3 oldest are dropped, prevPointsCount becomes 5 and
     * the result holds 10. With 4 old and 12 extra, 6 must go, which is more than the 4 old
     * points. The old points are discarded, the first 2 extras are skipped and prevPointsCount is
     * 0.
     */
    void extendPointsFromDataSource() {
        NChartPoint[] extraPoints = (dataSource == null || dataSource.get() == null) ? null : dataSource.get().extraPoints(this);
        // When either array is null, points and prevPointsCount stay unchanged.
        if((extraPoints != null && this.points != null)) {
            int allPointsCount = extraPoints.length + this.points.length;
            if(allPointsCount > this.series3D.chart().pointsHistoryLength()) {
                int needRemovePointsCount = allPointsCount - this.series3D.chart().pointsHistoryLength();
                if(needRemovePointsCount > this.points.length) {
                    int needRemoveExtraPointsCount = needRemovePointsCount - this.points.length;
                    prevPointsCount = 0;
                    this.points = Arrays.copyOfRange(extraPoints, needRemoveExtraPointsCount, extraPoints.length);
                } else {
                    this.points = Arrays.copyOfRange(this.points, needRemovePointsCount, this.points.length);
                    prevPointsCount = this.points.length;
                    List<NChartPoint> list = new ArrayList<NChartPoint>(Arrays.asList(this.points));
                    list.addAll(Arrays.asList(extraPoints));
                    this.points = list.toArray(new NChartPoint[list.size()]);
                }
            } else {
                prevPointsCount = this.points.length;
                List<NChartPoint> list = new ArrayList<NChartPoint>(Arrays.asList(this.points));
                list.addAll(Arrays.asList(extraPoints));
                this.points = list.toArray(new NChartPoint[list.size()]);
            }
        }

        // Only the newly supplied points are attached here; kept old points were attached when
        // first loaded.
        if(extraPoints != null){
            for(NChartPoint point : extraPoints){
                if(point != null){
                    if(point.getTooltip() != null) point.getTooltip().setChart(getChart());
                    if(point.getLabel() != null) point.getLabel().setChart(getChart());
                }
            }
        }

    }

    /**
     * Caches the source's name in the field and returns it wrapped as an NString. Without a
     * source, the cached name is cleared and null is returned.
     */
    NString nameFromDataSource() {
        if (dataSource == null || dataSource.get() == null) {
            name = null;
        } else {
            name = dataSource.get().name(this);
            return NString.stringWithJString(name);
        }
        return null;
    }

    /**
     * Follows the same pattern as nameFromDataSource, converting the image to an NBitmap.
     */
    NBitmap imageFromDataSource() {
        if (dataSource == null || dataSource.get() == null) {
            image = null;
        } else {
            image = dataSource.get().image(this);
            return NChartTypesConverter.convertBitmap(image);
        }
        return null;
    }
}
