/*
 * Wraps a native timeline widget as a chart axis, forwarding nearly every getter and setter to it.
 * On the way, Android bitmaps, colors, fonts, sizes and margins are converted through
 * NChartTypesConverter. Tick title font, tick title color and tick color are also cached in
 * fields. The constructor seeds those fields from the widget, and their getters return the cached
 * value instead of reading the widget back. Timestamps are pulled on demand from a weakly held
 * data source and wrapped as engine strings. Playback and tick navigation go straight to the
 * widget, and getFrame converts the widget's frame into screen coordinates with the y axis
 * flipped.
 */
package com.evnezo.NChart;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.RectF;

import com.evnezo.NFoundation.NArray;
import com.evnezo.NFoundation.NMutableArray;
import com.evnezo.NFoundation.NRect;
import com.evnezo.NFoundation.NString;
import com.evnezo.NWidgets.NWTimeAxis;

import java.lang.ref.WeakReference;

public class NChartTimeAxis extends NChartAxis {
    /**
     * The wrapped widget, assigned once in the constructor; apart from the cached appearance
     * fields, all axis state lives here.
     */
    private final NWTimeAxis timeAxis3D;

    /**
     * Held weakly so the axis does not keep the data source alive; once the referent is gone,
     * timestampsFromDataSource and getDataSource both return null.
     */
    private WeakReference<NChartTimeAxisDataSource> dataSource;
    private NChartTimeAxisTooltip tooltip;

    /**
     * Cached Android-side copies; each setter updates both the field and the widget, so the
     * getters never need to convert back from engine types.
     */
    private NChartFont tickTitlesFont;
    private int tickTitlesColor;
    private int tickColor;

//===
// interface
//===

    @Override
    public boolean isVisible() {
        return timeAxis3D.visible();
    }

    @Override
    public void setVisible(boolean value) {
        timeAxis3D.setVisible(value);
    }

    /**
     * Package-private; turns off the widget's step-by-step timeline playback, then seeds the three
     * cached fields from the widget's current font and colors so the getters are valid before any
     * setter runs.
     */
    NChartTimeAxis(NWTimeAxis timeAxis, NChart chart) {
        timeAxis3D = timeAxis;
        setChart(chart);

        timeAxis3D.setPlayTimelineStepByStep(false);

        tickTitlesFont = NChartTypesConverter.convertFont(timeAxis3D.font());
        tickTitlesColor = NChartTypesConverter.convertColor(timeAxis3D.labelsColor());
        tickColor = NChartTypesConverter.convertColor(timeAxis3D.tickColor());
    }

    /**
     * Returns null, never an empty array, when there is no data source, it has been collected, or
     * it yields null or zero timestamps; otherwise {"Q1","Q2"} becomes a two-element NMutableArray
     * of NStrings in the same order.
     */
    NArray timestampsFromDataSource() {
        String[] tss = null;
        if (dataSource != null && dataSource.get() != null) {
            tss = dataSource.get().timestamps(this);
        }

        if (tss == null || tss.length == 0) {
            return null;
        }

        NMutableArray ntss = NMutableArray.mutableArray();

        final int size = tss.length;
        for (int i = 0; i < size; i++) {
            ntss.addObject(NString.stringWithJString(tss[i]));
        }

        return ntss;
    }

    public void setBeginButtonStateImages(Bitmap normal, Bitmap highlighted) {
        timeAxis3D.setBeginButtonBitmaps(NChartTypesConverter.convertBitmap(normal), NChartTypesConverter.convertBitmap(highlighted));
    }

    public void setEndButtonStateImages(Bitmap normal, Bitmap highlighted) {
        timeAxis3D.setEndButtonBitmaps(NChartTypesConverter.convertBitmap(normal), NChartTypesConverter.convertBitmap(highlighted));
    }

    /**
     * The Bitmap overloads for play and pause are package-private, so outside callers set these
     * images through the resource-id overloads below.
     */
    void setPlayButtonStateImages(Bitmap normal, Bitmap highlighted) {
        timeAxis3D.setPlayButtonBitmaps(NChartTypesConverter.convertBitmap(normal), NChartTypesConverter.convertBitmap(highlighted));
    }

    public void setPlayButtonStateImages(Context context, int normalId, int highlightedId) {
        // Both resource ids are decoded into Bitmaps with the context's resources before being
        // converted and handed to the widget.
        setPlayButtonStateImages(BitmapFactory.decodeResource(context.getResources(), normalId), BitmapFactory.decodeResource(context.getResources(), highlightedId));
    }

    void setPauseButtonStateImages(Bitmap normal, Bitmap highlighted) {
        timeAxis3D.setPauseButtonBitmaps(NChartTypesConverter.convertBitmap(normal), NChartTypesConverter.convertBitmap(highlighted));
    }

    public void setPauseButtonStateImages(Context context, int normalId, int highlightedId) {
        setPauseButtonStateImages(BitmapFactory.decodeResource(context.getResources(), normalId), BitmapFactory.decodeResource(context.getResources(), highlightedId));
    }

    public void setHandlerImage(Bitmap image) {
        timeAxis3D.setHandlerBitmap(NChartTypesConverter.convertBitmap(image));
    }

    public void setHandlerImage(Context context, int uid) {
        setHandlerImage(BitmapFactory.decodeResource(context.getResources(), uid));
    }

    /**
     * The image must be non-null, since its width and height are read before conversion; for a
     * 64x128 image with topHeight 16 and bottomHeight 32, both values come out as 0.25, and each
     * is passed twice to the widget.
     */
    public void setSliderImage(Bitmap image, float topHeight, float bottomHeight) {
        // first value is relative to the image width, second to its height
        float upperCv = topHeight / image.getWidth();
        float lowerCv = bottomHeight / image.getHeight();
        timeAxis3D.setBarBitmapWithTexCoord(NChartTypesConverter.convertBitmap(image), upperCv, upperCv, lowerCv, lowerCv);
    }

    public void setSliderImage(Context context, int uid, float topHeight, float bottomHeight) {
        setSliderImage(BitmapFactory.decodeResource(context.getResources(), uid), topHeight, bottomHeight);
    }

    /**
     * Sets all ten images in one widget call; any null Bitmap is passed on as a null engine
     * bitmap.
     */
    public void setImages(Bitmap beginButtonNormal, Bitmap beginButtonHigh, Bitmap endButtonNormal, Bitmap endButtonHigh, Bitmap playButtonNormal, Bitmap playButtonHigh, Bitmap pauseButtonNormal, Bitmap pauseButtonHigh, Bitmap handlerImage, Bitmap sliderImage) {
        timeAxis3D.setBitmaps(NChartTypesConverter.convertBitmap(beginButtonNormal), NChartTypesConverter.convertBitmap(beginButtonHigh), NChartTypesConverter.convertBitmap(endButtonNormal), NChartTypesConverter.convertBitmap(endButtonHigh), NChartTypesConverter.convertBitmap(playButtonNormal), NChartTypesConverter.convertBitmap(playButtonHigh), NChartTypesConverter.convertBitmap(pauseButtonNormal), NChartTypesConverter.convertBitmap(pauseButtonHigh), NChartTypesConverter.convertBitmap(handlerImage), NChartTypesConverter.convertBitmap(sliderImage));
    }

    public void goToNextTick() {
        timeAxis3D.goToNextTick();
    }

    public void goToPreviousTick() {
        timeAxis3D.goToPreviousTick();
    }

    public void goToFirstTick() {
        timeAxis3D.goToFirstTick();
    }

    public void goToLastTick() {
        timeAxis3D.goToLastTick();
    }

    public void play() {
        timeAxis3D.startPlaying();
    }

    public void stop() {
        timeAxis3D.stopPlaying();
    }

    public int getCurrentIndex() {
        return timeAxis3D.currentIndex();
    }

    public void setCurrentIndex(int value) {
        timeAxis3D.setCurrentIndex(value);
    }

    public NChartTimeAxisTooltip getTooltip() {
        return tooltip;
    }

    /**
     * Keeps the wrapper so getTooltip returns the same object; passing null clears the widget's
     * tooltip as well.
     */
    public void setTooltip(NChartTimeAxisTooltip value) {
        tooltip = value;
        timeAxis3D.setTooltip(tooltip == null ? null : tooltip.getTooltip3D());
    }

    public NChartFont getTickTitlesFont() {
        return tickTitlesFont;
    }

    /**
     * A null font is cached as null, but the converter hands the widget a 12-point system font, so
     * the getter and the widget then differ.
     */
    public void setTickTitlesFont(NChartFont value) {
        tickTitlesFont = value;
        timeAxis3D.setFont(NChartTypesConverter.convertFont(tickTitlesFont));
    }


    public int getTickTitlesColor() {
        return tickTitlesColor;
    }

    public void setTickTitlesColor(int value) {
        tickTitlesColor = value;
        timeAxis3D.setLabelsColor(NChartTypesConverter.convertColor(tickTitlesColor));
    }


    public int getTickColor() {
        return tickColor;
    }

    public void setTickColor(int value) {
        tickColor = value;
        timeAxis3D.setTickColor(NChartTypesConverter.convertColor(tickColor));
    }

    /**
     * Builds a new PointF on each call, with x holding the width and y the height.
     */
    public PointF getTickSize() {
        return NChartTypesConverter.convertSize(timeAxis3D.tickSize());
    }

    public void setTickSize(PointF value) {
        timeAxis3D.setTickSize(NChartTypesConverter.convertSize(value));
    }

    public float getTickOffset() {
        return timeAxis3D.tickOffset();
    }

    public void setTickOffset(float value) {
        timeAxis3D.setTickOffset(value);
    }

    public float getTickTitlesOffset() {
        return timeAxis3D.labelsOffset();
    }

    public void setTickTitlesOffset(float value) {
        timeAxis3D.setLabelsOffset(value);
    }


    public NChartTimeAxisTickShape getTickShape() {
        // The widget's integer is used as an index into the enum constants, so it must lie within
        // their range; the setter sends ordinal(), so reordering the enum changes the values
        // exchanged.
        return NChartTimeAxisTickShape.values()[timeAxis3D.tickShape()];
    }

    public void setTickShape(NChartTimeAxisTickShape value) {
        timeAxis3D.setTickShape(value.ordinal());
    }

    public NChartTimeAxisLabelsLayout getTickTitlesLayout() {
        return NChartTimeAxisLabelsLayout.values()[timeAxis3D.labelsLayout()];
    }

    public void setTickTitlesLayout(NChartTimeAxisLabelsLayout value) {
        timeAxis3D.setLabelsLayout(value.ordinal());
    }

    public NChartTimeAxisLabelsPosition getTickTitlesPosition() {
        return NChartTimeAxisLabelsPosition.values()[timeAxis3D.labelsPosition()];
    }

    public void setTickTitlesPosition(NChartTimeAxisLabelsPosition value) {
        timeAxis3D.setLabelsPosition(value.ordinal());
    }

    public float getMinTickSpacing() {
        return timeAxis3D.minTickSpacing();
    }

    public void setMinTickSpacing(float value) {
        timeAxis3D.setMinTickSpacing(value);
    }


    public NChartMargin getMargin() {
        return NChartTypesConverter.convertMargin(timeAxis3D.margin());
    }

    public void setMargin(NChartMargin value) {
        // Margin sides are passed in left, right, bottom, top order; the argument must be
        // non-null.
        timeAxis3D.setMarginDouble(value.left, value.right, value.bottom, value.top);
    }

    public boolean isAutohideTooltip() {
        return timeAxis3D.autohideTooltip();
    }

    public void setAutohideTooltip(boolean value) {
        timeAxis3D.setAutohideTooltip(value);
    }

    public float getAnimationTime() {
        return timeAxis3D.animationTime();
    }

    public void setAnimationTime(float value) {
        timeAxis3D.setAnimationTime(value);
    }

    public NChartMargin getPadding() {
        return NChartTypesConverter.convertMargin(timeAxis3D.padding());
    }

    public void setPadding(NChartMargin value) {
        timeAxis3D.setPaddingDouble(value.left, value.right, value.bottom, value.top);
    }

//-- geometry methods

    public RectF getFrame() {
        NRect frame = timeAxis3D.frame();

        // flip the y coordinate relative to the device screen height
        final float tempY = (float) (timeAxis3D.delegateChartSettings().chartSettingsRenderManager().deviceScreenRect().height() - (frame.y() + frame.height()));

        frame = new NRect((float) frame.x(), tempY, (float) frame.width(), (float)frame.height());

        return NChartTypesConverter.convertRect(frame);
    }

    public NChartTimeAxisDataSource getDataSource() {
        return dataSource == null ? null : dataSource.get();
    }

    public void setDataSource(NChartTimeAxisDataSource value) {
        // A null argument is still wrapped, so getDataSource returns null whether no source was
        // ever set or null was set.
        dataSource = new WeakReference<NChartTimeAxisDataSource>(value);
    }

}
