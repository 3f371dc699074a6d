package com.evnezo.NChart;

import android.util.Log;

import com.evnezo.NFoundation.NArray;
import com.evnezo.NFoundation.NDate;
import com.evnezo.NFoundation.NMutableArray;
import com.evnezo.NFoundation.NNumber;
import com.evnezo.NFoundation.NString;
import com.evnezo.charting3d.Chart3DValueAxis;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

/**
 A subclass of NChartAxis implementing the continuous range of values along one of the coordinates. The values along this axis can be represented as numbers or dates.

 The axis allows to configure its visual appearance, set up axis ranges, provides support for scrolling and zooming.

 The coordinate a value axis is placed at is described by {@link com.evnezo.NChart.NChartValueAxis#getPositionX()}, {@link com.evnezo.NChart.NChartValueAxis#getPositionY()} and {@link com.evnezo.NChart.NChartValueAxis#getPositionZ()}.
 */
public class NChartValueAxis extends NChartAxis {
	/**
	 * Every property without its own field is read from and written to this native axis directly,
	 * so its value always matches the native state.
	 */
	private final Chart3DValueAxis valueAxis3D;
	
	private final NChartAxisTick majorTicks, minorTicks, tinyTicks;
	private final NChartLabel caption;
	private NChartAxisPositionCoord positionCoordX, positionCoordY, positionCoordZ;
    
	/**
	 * The color, font and textColor values are captured from the native axis once, in the
	 * constructor. After that only the setters below update them, and each setter writes to both
	 * sides. A change made directly on the native axis is therefore not seen by these getters.
	 */
	private int color;
	private NChartFont font;
	private int textColor;
    
    private String[] ticks;
    
    NChartLineDash m_lineDash;    

    ArrayList<NChartValueAxisMark> marks;
    
    /**
     * The delegate and data source are held weakly so this axis does not keep them alive. The
     * caller must keep a strong reference, or tap callbacks and data-source queries silently start
     * returning nothing.
     */
    private WeakReference<NChartValueAxisDelegate> delegate;
    private WeakReference<NChartValueAxisDataSource> dataSource;
    
    /**
     * The wrapper objects are built once here around the native children and are then final. A
     * position wrapper is null whenever the native axis reports no position for that coordinate.
     */
    NChartValueAxis(Chart3DValueAxis valueAxis3D, NChart chart) {
        this.valueAxis3D = valueAxis3D;
        setChart(chart);
        
        color = NChartTypesConverter.convertColor(this.valueAxis3D.color());
		font = NChartTypesConverter.convertFont(this.valueAxis3D.font());
		textColor = NChartTypesConverter.convertColor(this.valueAxis3D.textColor());
		
		majorTicks = new NChartAxisTick(this.valueAxis3D.majorTicks());
		minorTicks = new NChartAxisTick(this.valueAxis3D.minorTicks());
        tinyTicks = new NChartAxisTick(this.valueAxis3D.tinyTicks());
		
		caption = new NChartLabel(this.valueAxis3D.caption(), chart);
		
		if (this.valueAxis3D.positionX() != null) {
			positionCoordX = new NChartAxisPositionCoord(this.valueAxis3D.positionX());
		} else {
			positionCoordX = null;
		}
		
		if (this.valueAxis3D.positionY() != null) {
			positionCoordY = new NChartAxisPositionCoord(this.valueAxis3D.positionY());
		} else {
			positionCoordY = null;
		}
		
		if (this.valueAxis3D.positionZ() != null) {
			positionCoordZ = new NChartAxisPositionCoord(this.valueAxis3D.positionZ());
		} else {
			positionCoordZ = null;
		}
        
        // The native axis invokes tickTapped by name.
        this.valueAxis3D.tickTappedCB(this, "tickTapped", true);
    }
    
    /**
     * The name and parameter list (Chart3DValueAxis, NString, double) must stay exactly as they
     * are, because the registration below refers to this method by name only. If there is no
     * delegate, or it has been collected, the tap is dropped. A null native tick is passed on as a
     * null template.
     */
    void tickTapped(Chart3DValueAxis sender,  NString tick, double value) {
        if (delegate == null)
            return;
        if (delegate.get() == null)
            return;
        
        String template = tick == null ? null : tick.jString();
        delegate.get().tickTapped(template, value, this);
    }
    
	/**
     The axis type.
     */
	public NChartValueAxisKind getKind() {
		// The native kind is used as an index into the enum, so the declaration order of the
		// constants must match the native numbering. An unknown number throws
		// ArrayIndexOutOfBoundsException.
		return NChartValueAxisKind.values()[valueAxis3D.kind()];
	}

	/**
     The minimum value to show on this axis.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public double getMinValue() {
		return valueAxis3D.minValue();
	}
	
	/**
     The maximum value to show on this axis.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public double getMaxValue() {
		return valueAxis3D.maxValue();
	}
	
	/**
     The step between two tick labels.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public double getStep() {
		return valueAxis3D.step();
	}
    
    /**
     Array of tick labels.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
    public String[] getTicks() {
        return ticks;
    }
	
	/**
     The number of tick gaps to show on this axis.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public int getTickCount() {
		return valueAxis3D.tickCount();
	}
	
	/**
     The length of this axis.
     */
	public double getLength() {
		return valueAxis3D.length();
	}
	
	/**
     The minimum value to show on this axis as a date, or null if this axis does not use dates.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public Date getMinDate() {
		// Date axes keep milliseconds since the epoch in the same double used for minValue. The
		// cast to long drops any fraction, so 1.5 becomes 1 ms.
		return valueAxis3D.hasDates() ? new Date((long)valueAxis3D.minValue()) : null;
	}
	
	/**
     The maximum value to show on this axis as a date, or null if this axis does not use dates.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public Date getMaxDate() {
		return valueAxis3D.hasDates() ? new Date((long)valueAxis3D.maxValue()) : null;
	}
	
	/**
     The step between two tick labels of a date axis, or 0 if this axis does not use dates.
     {@link com.evnezo.NChart.NChartValueAxis#getKind()} 
     */
	public double getDateStep() {
		// The date step is the same native step used by getStep, returned only when the axis holds
		// dates.
		return valueAxis3D.hasDates() ? valueAxis3D.step() : 0.0;
	}
	
	/**
     Gets whether the values on this value axis are represented by dates.
     */
	public boolean hasDates() {
		return valueAxis3D.hasDates();
	}
	
	/**
	 Sets whether the values on this value axis are represented by dates.
	 */
	public void setHasDates(boolean hasDates) {
		valueAxis3D.setHasDates(hasDates);
	}
	
	/**
     The color of this axis.
     */
	public int getColor() {
		return color;
	}
	
	/**
     The color of this axis.
     */
	public void setColor(int color) {
		this.color = color;
		valueAxis3D.setColor(NChartTypesConverter.convertColor(color));
	}
	
	/**
     Font used to draw the axis tick labels.
     */
	public NChartFont getFont() {
		return font;
	}
	
	/**
     Font used to draw the axis tick labels.
     */
	public void setFont(NChartFont font) {
		this.font = font;
		valueAxis3D.setFont(NChartTypesConverter.convertFont(font));
	}

	/**
     Color used to draw the axis tick labels.
     */
	public int getTextColor() {
		return textColor;
	}
	
	/**
     Color used to draw the axis tick labels.
     */
	public void setTextColor(int textColor) {
		this.textColor = textColor;
		valueAxis3D.setTextColor(NChartTypesConverter.convertColor(textColor));
	}
	
	/**
     Indicates whether this axis has blank space before the start of the plot it belongs to.
     */
	public boolean hasOffset() {
		return valueAxis3D.hasOffset();
	}
	
	/**
     Indicates whether this axis has blank space before the start of the plot it belongs to.
     */
	public void setHasOffset(boolean hasOffset) {
		valueAxis3D.setHasOffset(hasOffset);
	}
	
	/**
     Gets the maximum width of labels on the axis.
     */
	public float getMaxLabelLength() {
		return valueAxis3D.maxLabelWidth();
	}
	
	/**
     Sets the maximum width of labels on the axis.
     */
	public void setMaxLabelLength(float maxLabelLength) {
		valueAxis3D.setMaxLabelWidth(maxLabelLength);
	}
    
    /**
     A LineBreakMode, that determines how a long tick label text should be trimmed or wrapped.
     */
    public NChartLineBreakMode getLabelsLineBreakMode() {
        return NChartTypesConverter.convertLineBreakMode(valueAxis3D.labelsLineBreakMode());
    }
    
    /**
     A LineBreakMode, that determines how a long tick label text should be trimmed or wrapped.
     */
    public void setLabelsLineBreakMode(NChartLineBreakMode labelsLineBreakMode) {
        valueAxis3D.setLabelsLineBreakMode(NChartTypesConverter.convertLineBreakMode(labelsLineBreakMode));
    }
	
	/**
     The minimum spacing between ticks.
	*/
	public float getMinTickSpacing() {
		return valueAxis3D.minTickSpacing();
	}
	
	/**
     The minimum spacing between ticks.
     */
	public void setMinTickSpacing(float minTickSpacing) {
		valueAxis3D.setMinTickSpacing(minTickSpacing);
	}
	
	/**
     The thickness of the line of this value axis.
     */
	public float getThickness() {
		return valueAxis3D.thickness();
	}
	
	/**
     The thickness of the line of this value axis.
     */
	public void setThickness(float thickness) {
		valueAxis3D.setThickness(thickness);
	}
	
	/**
     Describes in detail how to stroke the axis line.
     @see NChartLineDash
     */
	public NChartLineDash getLineDash() {
		return m_lineDash;
	}
	
	/**
     Describes in detail how to stroke the axis line.
     @see NChartLineDash
     */
	public void setLineDash(NChartLineDash lineDash) {
		this.m_lineDash = lineDash;
		valueAxis3D.setLineDash(m_lineDash == null ? null : m_lineDash.lineDash3D());
	}

    
	/**
     The tick mark description for the major ticks.
     */
	public NChartAxisTick getMajorTicks() {
		return majorTicks;
	}
		
	/**
     The tick mark description for the minor ticks.
     */
	public NChartAxisTick getMinorTicks() {
		return minorTicks;
	}
	
	/**
     The tick mark description for the tiny ticks between minor ticks.
     */
	public NChartAxisTick getTinyTicks() {
		return tinyTicks;
	}
	
	/**
     Number of tiny tick intervals between two minor ticks on this axis.
     */
	public int getTinyTickIntervalsPerInterval() {
		return valueAxis3D.tinyTickIntervalsPerInterval();
	}
	
	/**
     Number of tiny tick intervals between two minor ticks on this axis.
     */
	public void setTinyTickIntervalsPerInterval(int maxIntervals) {
		valueAxis3D.setTinyTickIntervalsPerInterval(maxIntervals);
	}
	
	/**
     Whether this axis uses a logarithmic scale.
     */
	public boolean isLogarithmic() {
		return valueAxis3D.isLogarithmic();
	}
	
	/**
     Whether this axis uses a logarithmic scale.
     */
	public void setLogarithmic(boolean isLogarithmicSpace) {
		valueAxis3D.setIsLogarithmic(isLogarithmicSpace);
	}

    /**
     Logarithm base.
     */
    public double getLogarithmBase() {
        return valueAxis3D.logarithmBase();
    }
    
    /**
     Logarithm base. Must be greater than 0; otherwise a warning is logged and the value is not changed.
     */
    public void setLogarithmBase(double logarithmBase) {
        // Zero and negative bases are both rejected. The native base is left as it was, and the
        // only trace is a log warning.
        if (logarithmBase > 0) {
            valueAxis3D.setLogarithmBase(logarithmBase);
        } else {
            Log.w("NChart3D", String.format("Logarithm base cannot be less than 0 but %f given. Changing is prevented.", logarithmBase));
        }
    }
    
	/**
     The captioning label.
     */
	public NChartLabel getCaption() {
		return caption;
	}
	
	/**
     Whether chart shows text labels marking the tick positions.
     <br/>Can be useful when you use marks and do not need standard ones.
     */
	public boolean isLabelsVisible() {
		return valueAxis3D.labelsVisible();
	}
	
	/**
     Whether chart shows text labels marking the tick positions.
     <br/>Can be useful when you use marks and do not need standard ones.
     */
	public void setLabelsVisible(boolean labelsVisible) {
		valueAxis3D.setLabelsVisible(labelsVisible);
	}

	/**
     Whether chart shows the axis line.
     */
	public boolean isLineVisible() {
		return valueAxis3D.lineVisible();
	}
	
	/**
     Whether chart shows the axis line.
     */
	public void setLineVisible(boolean lineVisible) {
		valueAxis3D.setLineVisible(lineVisible);
	}

	/**
     Whether zero is forced to be one of the axis labels.
     */
	public boolean isAlwaysShowZero() {
		return valueAxis3D.alwaysShowZero();
	}
	
	/**
     Whether zero is forced to be one of the axis labels.
     */
	public void setAlwaysShowZero(boolean alwaysShowZero) {
		valueAxis3D.setAlwaysShowZero(alwaysShowZero);
	}
	
	/**
     Indicates whether the labels marking the ticks on this axis are shown in 3D.
     */
	public boolean isLabelsIn3D() {
		return valueAxis3D.labelsIn3D();
	}
	
	/**
     Indicates whether the labels marking the ticks on this axis are shown in 3D.
     */
	public void setLabelsIn3D(boolean labelsIn3D) {
		valueAxis3D.setLabelsIn3D(labelsIn3D);
	}
	
	/**
     Indicates whether this axis' {@link com.evnezo.NChart.NChartValueAxis#getCaption() caption} is shown in 3D.
     */
	public boolean isCaptionIn3D() {
		return valueAxis3D.captionIn3D();
	}
	
	/**
     Indicates whether this axis' {@link com.evnezo.NChart.NChartValueAxis#getCaption() caption} is shown in 3D.
     */
	public void setCaptionIn3D(boolean captionIn3D) {
		valueAxis3D.setCaptionIn3D(captionIn3D);
	}

	/**
     Indicates whether chart can alter {@link com.evnezo.NChart.NChartValueAxis#getMinValue() minValue} and {@link com.evnezo.NChart.NChartValueAxis#getMaxValue() maxValue} in order to make axis look better.
     */
	public boolean shouldBeautifyMinAndMax() {
		return valueAxis3D.shouldBeautifyMinAndMax();
	}
	
	/**
     Indicates whether chart can alter {@link com.evnezo.NChart.NChartValueAxis#getMinValue() minValue} and {@link com.evnezo.NChart.NChartValueAxis#getMaxValue() maxValue} in order to make axis look better.
     */
	public void setShouldBeautifyMinAndMax(boolean beautifyMinAndMax) {
		valueAxis3D.setShouldBeautifyMinAndMax(beautifyMinAndMax);
	}
    

	/**
     The angle of the axis labels.
     */
	public float getLabelsAngle() {
		return valueAxis3D.labelsAngle();
	}
	
	/**
     The angle of the axis labels.
     */
	public void setLabelsAngle(float angle) {
		valueAxis3D.setLabelsAngle(angle);
	}
	
	/**
     Controls the alignment of the axis labels.
     */
	public NChartAxisLabelsAlignment getLabelsAlignment() {
		return NChartAxisLabelsAlignment.values()[valueAxis3D.labelsAlignment()];
	}
	
	/**
     Controls the alignment of the axis labels.
     */
	public void setLabelsAlignment(NChartAxisLabelsAlignment labelsAlignment) {
		// The ordinal is sent to the native side, so the enum order must match the native
		// numbering used by getLabelsAlignment.
		valueAxis3D.setLabelsAlignment(labelsAlignment.ordinal());
	}
	
	/**
     The data source managing the type of appearance for the value axis.
     @see NChartValueAxisDataSource
     */
    public NChartValueAxisDataSource getDataSource() {
        // Returns null both before any data source is set and after the data source has been
        // collected.
        return dataSource == null ? null : dataSource.get();
    }
    
    /**
     The data source managing the type of appearance for the value axis.
     @see NChartValueAxisDataSource
     */
    public void setDataSource(NChartValueAxisDataSource dataSource) {
        // Passing null is allowed, and later get() calls then return null.
        this.dataSource = new WeakReference<NChartValueAxisDataSource>(dataSource);
    }
    
    /**
     The delegate managing user interaction with this axis.
     @see NChartValueAxisDelegate
     */
    public NChartValueAxisDelegate getDelegate() {
        return delegate == null ? null : delegate.get();
    }
    
    /**
     The delegate managing user interaction with this axis.
     @see NChartValueAxisDelegate
     */
    public void setDelegate(NChartValueAxisDelegate delegate) {
        this.delegate = new WeakReference<NChartValueAxisDelegate>(delegate);
    }
	
	/**
     Zooms and/or translates the plot to a given zone (with one call).
     @param minScreenX X of left bottom corner of chosen zone
     @param minScreenY Y of left bottom corner of chosen zone
     @param maxScreenX X of right top corner of chosen zone
     @param maxScreenY Y of right top corner of chosen zone
     */
	public void zoomToRegion(float minScreenX, float minScreenY, float maxScreenX, float maxScreenY) {
		valueAxis3D.zoomToRegion(minScreenX, minScreenY, maxScreenX, maxScreenY);
	}
	
	/**
     Zooms and/or translates the plot to a given zone (with one call), using dates for the first two bounds.
     @param minPlotX first date bound of chosen zone
     @param maxPlotX second date bound of chosen zone
     @param minPlotY third bound of chosen zone
     @param maxPlotY fourth bound of chosen zone
     */
	public void zoomToRegion(Date minPlotX, Date maxPlotX, float minPlotY, float maxPlotY) {
		// The dates are passed as epoch milliseconds. A null date throws NullPointerException.
		valueAxis3D.zoomToRegion(minPlotX.getTime(), maxPlotX.getTime(), minPlotY, maxPlotY);
	}
	
	@Override
	public boolean isVisible() {
		return valueAxis3D.visible();
	}
	
	@Override
	public void setVisible(boolean visible) {
		valueAxis3D.setVisible(visible);
	}
	
    /**
     * The list is created on the first addMark, so this returns null until a mark is added and an
     * empty array after removeAllMarks. The returned array is a copy, so changing it does not
     * affect the marks.
     */
    public NChartValueAxisMark[] getMarks() {
        return marks == null ? null : marks.toArray(new NChartValueAxisMark[marks.size()]);
    }
    
    /**
     The method adds a mark to the value axis. It will be accessible through {@link com.evnezo.NChart.NChartValueAxis#getMarks() marks} for iteration.
     */
    public void addMark(NChartValueAxisMark mark) {
        // Null marks are ignored. The same mark can be added twice, and then both the local list
        // and the native axis receive it twice.
        if (mark != null) {
            if (marks == null)
                marks = new ArrayList<NChartValueAxisMark>();
            
            marks.add(mark);
            valueAxis3D.addMark(mark.getValueAxisMark3D());
        }
    }
    
    /**
     The method removes a {@link com.evnezo.NChart.NChartValueAxisMark mark} from a {@link com.evnezo.NChart.NChartValueAxis value axis}.
     */
    public void removeMark(NChartValueAxisMark mark) {
        // If no mark was ever added, nothing happens, not even the native removal.
        // ArrayList.remove removes only the first matching entry.
        if (mark != null && marks != null) {
            marks.remove(mark);
            valueAxis3D.removeMark(mark.getValueAxisMark3D());
        }
    }
    
    public void removeAllMarks() {
        if (marks != null)
            marks.clear();
        // The native axis is cleared even when the local list was never created.
        valueAxis3D.removeAllMarks();
    }
	
    /**
     Calculates the optimal minimum tick spacing.
     See for reference: {@link com.evnezo.NChart.NChartValueAxis#setMinTickSpacing(float) minTickSpacing}
     */
	public void calcOptimalMinTickSpacing() {
		valueAxis3D.calcOptimalMinTickSpacing();
	}
	
	/**
     Fits zoom to meet the given minimum tick spacing.
     See for reference: {@link com.evnezo.NChart.NChartValueAxis#setMinTickSpacing(float) minTickSpacing}
     @param aMinTickSpacing Minimum desired tick spacing
     @param projZoomLimit Zoom limit
     */
	public void fitZoomByMinTickSpacing(float aMinTickSpacing, float projZoomLimit) {
		valueAxis3D.fitZoomByMinTickSpacing(aMinTickSpacing, projZoomLimit);
	}
	
	/**
     Indicates whether zoom is automatically fitted by the minimum tick spacing.
     See for reference: {@link com.evnezo.NChart.NChartValueAxis#setMinTickSpacing(float) minTickSpacing}
     */
	public boolean shouldAutoFitZoomByMinTickSpacing() {
		return valueAxis3D.shouldAutoFitZoomByMinTickSpacing();
	}
	
	/**
     Indicates whether zoom is automatically fitted by the minimum tick spacing.
     See for reference: {@link com.evnezo.NChart.NChartValueAxis#setMinTickSpacing(float) minTickSpacing}
     */
	public void setShouldAutoFitZoomByMinTickSpacing(boolean autoFitZoomByMinTickSpacing) {
		valueAxis3D.setShouldAutoFitZoomByMinTickSpacing(autoFitZoomByMinTickSpacing);
	}
    

	/**
     X coordinate to plot this value axis at, or null if not available.
     */
	public NChartAxisPositionCoord getPositionX() {
		return positionCoordX;
	}
	
	/**
     Y coordinate to plot this value axis at, or null if not available.
     */
	public NChartAxisPositionCoord getPositionY() {
		return positionCoordY;
	}
	
	/**
     Z coordinate to plot this value axis at, or null if not available.
     */
	public NChartAxisPositionCoord getPositionZ() {
		return positionCoordZ;
	}

    
    /**
     * A null result means the data source gives no minimum. Dates are sent as int64 epoch
     * milliseconds and plain numbers as doubles, chosen by hasDates at call time.
     */
    NNumber getMinFromDataSource() {
        if (dataSource == null)
            return null;
        if (dataSource.get() == null)
            return null;
        
        if (valueAxis3D.hasDates()) {
            Date date = dataSource.get().minDate(this);
            return date != null ? NNumber.numberWithInt64(date.getTime()) : null;
        } else {
            Number number = dataSource.get().min(this);
            return  number != null ? NNumber.numberWithDouble(number.doubleValue()) : null;
        }
    }
    
    /**
     * This mirrors getMinFromDataSource: int64 milliseconds for dates, doubles for numbers, and
     * null when no value is given.
     */
    NNumber getMaxFromDataSource() {
        if (dataSource == null)
            return null;
        if (dataSource.get() == null)
            return null;
        
        if (valueAxis3D.hasDates()) {
            Date date = dataSource.get().maxDate(this);
            return date != null ? NNumber.numberWithInt64(date.getTime()) : null;
        } else {
            Number number = dataSource.get().max(this);
            return  number != null ? NNumber.numberWithDouble(number.doubleValue()) : null;
        }
    }
    
    /**
     * Unlike min and max, a date step is sent as a double rather than an int64.
     */
    NNumber getStepFromDataSource() {
        if (dataSource == null)
            return null;
        if (dataSource.get() == null)
            return null;
        
        Number value = null;
        
        if (valueAxis3D.hasDates())
            value = dataSource.get().dateStep(this);
        else
            value = dataSource.get().step(this);
        
        return  value != null ? NNumber.numberWithDouble(value.doubleValue()) : null;
    }
    
    /**
     * A null array gives null, not an empty array. Null entries are skipped, so {"a", null, "b"}
     * becomes a two-element array and the positions after a null shift down.
     */
    NArray convertTicks(String[] ticks) {
        if (ticks == null)
            return null;
        
        NMutableArray nticks = NMutableArray.mutableArray();
        for (String tick : ticks) {
            if (tick != null) {
                nticks.addObject(NString.stringWithJString(tick));
            }
        }
        
        return nticks;
    }
    
    /**
     * When there is no data source, or it has been collected, this returns null through
     * convertTicks.
     */
    NArray getTicksFromDataSource() {
        String[] ticks = null;
        if (dataSource != null && dataSource.get() != null) {
            ticks = dataSource.get().ticks(this);
        }
        this.ticks = ticks;
        return convertTicks(ticks);
    }
    
    NArray getExtraTicksFromDataSource() {
        String[] ticks = null;
        if (dataSource != null && dataSource.get() != null) {
            ticks = dataSource.get().extraTicks(this);
        }
        return convertTicks(ticks);
    }
    
    NString getNameFromDataSource() {
        if (dataSource == null)
            return null;
        if (dataSource.get() == null)
            return null;
        
        String name = dataSource.get().name(this);
        return name != null ? NString.stringWithJString(name) : null;
    }
    
    /**
     * The length is narrowed to float, so a double such as 0.1 loses precision.
     */
    NNumber getLengthFromDataSource() {
        if (dataSource == null)
            return null;
        if (dataSource.get() == null)
            return null;

        Number number = dataSource.get().length(this);
        return  number != null ? NNumber.numberWithFloat(number.floatValue()) : null;
    }

    /**
     * The string is null when there is no data source, and that null is passed to the native
     * conversion as it is.
     */
    NString getDoubleToString(double value) {
        String str = null;
        if (dataSource != null && dataSource.get() != null) {
            str = dataSource.get().doubleToString(value, this);
        }
        return NString.stringWithJString(str);
    }
    
    NString getDateToString(NDate date, double step) {
        // The native interval is cast to long and used as epoch milliseconds, with any fraction
        // dropped. The step is passed through unchanged.
        Date jdate = new Date((long)date.diffTimeIntervalSince1970());
        
        String str = null;
        if (dataSource != null && dataSource.get() != null) {
            str = dataSource.get().dateToString(jdate, step, this);
        }
        return NString.stringWithJString(str);
    }
}
