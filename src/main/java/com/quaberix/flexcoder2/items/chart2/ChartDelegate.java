/*
 * Replaces a chart point's tooltip with one built by a TooltipProvider when the point is selected,
 * and puts back a copy of the point's earlier tooltip when the selection moves or ends. Both
 * pointSelected and restoreTooltip use the shared selectedPoint and savedTooltip fields.
 * pointSelected always restores the previous selection before it handles the new one. The time,
 * zoom and animation callbacks do nothing.
 */
package com.quaberix.flexcoder2.items.chart2;

import android.util.Log;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartAnimationType;
import com.evnezo.NChart.NChartDelegate;
import com.evnezo.NChart.NChartEventPhase;
import com.evnezo.NChart.NChartFont;
import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartTooltip;

public class ChartDelegate implements NChartDelegate{
	/**
	 * Supplies both the tooltip object and its text for a point.
	 */
	TooltipProvider tooltipSource;
	/**
	 * Copy of the tooltip the selected point had before it was selected, or null if it had none.
	 */
	NChartTooltip savedTooltip;
	/**
	 * Currently selected point, or null; restoreTooltip dereferences it, so it is called only
	 * while this is non-null.
	 */
	NChartPoint selectedPoint;
	private static final float TOOLTIP_FADE_SECONDS = 0.25f;
	
	public ChartDelegate(TooltipProvider source) {
		this.tooltipSource = source;
	}
	
	/**
	 * May return null, in which case showTooltip leaves the point's tooltip untouched.
	 */
	NChartTooltip tooltipFor(NChartPoint point) {
		return tooltipSource.createTooltip(point);
	}
	
	
	@Override
	public void pointSelected(NChart nchart, NChartPoint nchartpoint) {
		Log.d("MyCustomChartDelegate", "pointselected");
		// Restoring before the same-point check means a second click on the same point ends with
		// its original tooltip back in place.
		if (selectedPoint != null)
			restoreTooltip();
		
		if (nchartpoint != null) {
			// selecting the same point again clears the selection
			if (nchartpoint == selectedPoint) {
				selectedPoint = null;
			} else {
				selectedPoint = nchartpoint;
				// The copy must be taken before showTooltip, because showTooltip replaces the
				// point's tooltip.
				savedTooltip = copyTooltip(selectedPoint.getTooltip());
				showTooltip(nchartpoint);
			}
		} else
			selectedPoint = null;
	}
	
	
	private  void showTooltip(NChartPoint systemPoint) {
		NChartTooltip tooltip = tooltipFor(systemPoint);
		if (tooltip != null) {
			// Hidden before it is attached so that the fade below starts from invisible.
			tooltip.setVisible(false);
			systemPoint.setTooltip(tooltip);
			
			// Runs after attaching, because setTooltipText writes through getTooltip() on the
			// point.
			setTooltipText(systemPoint);
			systemPoint.getTooltip().setVisibleAnimated(true, TOOLTIP_FADE_SECONDS);
		}
	}
	
	
	void setTooltipText(NChartPoint systemPoint) {
		String text = tooltipSource.getTooltipText(systemPoint);
		systemPoint.getTooltip().setText(text);
	}
	
	/**
	 * Returns null for null input; otherwise builds a new tooltip, duplicating the background with
	 * copy() and rebuilding the font from its name, style and size. The original must have a font,
	 * since getFont() is dereferenced unconditionally.
	 */
	private NChartTooltip copyTooltip(NChartTooltip originalTooltip) {
		if (originalTooltip == null) 
			return null;
		
		NChartTooltip tooltip = new NChartTooltip();
		tooltip.setDefaultArrowOrientation(originalTooltip.getDefaultArrowOrientation());
		tooltip.setText(originalTooltip.getText());
		if (originalTooltip.getBackground() != null) {
			tooltip.setBackground(originalTooltip.getBackground().copy());
			tooltip.getBackground().setOpacity(originalTooltip.getBackground().getOpacity());
		}
		tooltip.setTextColor(originalTooltip.getTextColor());
		tooltip.setFont(new NChartFont(originalTooltip.getFont().getName(),
				originalTooltip.getFont().getStyle(), originalTooltip.getFont().getSize()));
		tooltip.setVerticalAlignment(originalTooltip.getVerticalAlignment());
		return tooltip;
	}
	
	/**
	 * The provider's tooltip is dropped and the saved copy is attached hidden, then faded in; with
	 * no saved copy the point ends with no tooltip.
	 */
	private  void restoreTooltip() {
		if (savedTooltip != null) {
			selectedPoint.setTooltip(null);
			savedTooltip.setVisible(false);
			selectedPoint.setTooltip(savedTooltip);
		} else
			selectedPoint.setTooltip(null);

		if (selectedPoint.getTooltip() != null) {
			selectedPoint.getTooltip().setVisibleAnimated(true, TOOLTIP_FADE_SECONDS);
			Log.i("MyCustomChartDelegate", "Tooltip text:"+selectedPoint.getTooltip().getText());
		}
	}	
	

	/**
	 * Time index, zoom phase and animation end events are ignored.
	 */
	@Override
	public void timeIndexChanged(NChart nchart, double d) {
	}


	@Override
	public void didChangeZoomPhase(NChart nchart, NChartEventPhase nchartEventPhase) {
	}


	@Override
	public void didEndAnimating(NChart nchart, Object o, NChartAnimationType nchartAnimationType) {
	}
}
