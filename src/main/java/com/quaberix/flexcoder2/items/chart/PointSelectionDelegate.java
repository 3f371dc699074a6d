package com.quaberix.flexcoder2.items.chart;

import android.util.Log;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartAnimationType;
import com.evnezo.NChart.NChartDelegate;
import com.evnezo.NChart.NChartEventPhase;
import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartTooltip;
import com.evnezo.NChart.NChartView;
import com.quaberix.flexcoder2.items.chart2.TooltipProvider;

/**
 * Handles taps on chart points. Selecting a point highlights it, shows its tooltip and zooms the
 * chart to 0.85. Tapping the same point again, or empty space, clears the selection and zooms back
 * to 1. The selected point and zoom flag persist between calls, and tooltips and their text come
 * from the supplied TooltipProvider.
 */
public class PointSelectionDelegate implements NChartDelegate {

	private static final String TAG = "s";
	private static final float ANIMATION_DURATION = 0.25f;
	private boolean zoomed = false;
	private NChartView view;
	private boolean showTooltips;
	NChartPoint selectedPoint;
	private TooltipProvider formatter;

	public PointSelectionDelegate(NChartView view, boolean showTooltips,
			TooltipProvider formatter) {
		this.view = view;
		this.showTooltips = showTooltips;
		this.formatter = formatter;
		
	}

	@Override
	public void pointSelected(NChart chart, NChartPoint point) {
		Log.d(TAG,"Point selected:"+point);
		// The previous selection is un-highlighted and its tooltip hidden first, even when the
		// same point is tapped again.
		if (selectedPoint != null) {
			selectedPoint.highlight(0,
					ANIMATION_DURATION, 0);
			if (showTooltips && selectedPoint.getTooltip() != null) {
				selectedPoint.getTooltip()
						.setVisibleAnimated(false, ANIMATION_DURATION);
			}
		}

		if (point != null) {
			Log.d(TAG,"Point not null");
			if (showTooltips) {
				// A fresh tooltip is built on every tap, before the same-point check, so
				// reselecting replaces the point's tooltip object.
				point.setTooltip(createTooltip(point));
			}
			// Identity comparison: tapping the selected point again toggles it off.
			if (point == selectedPoint) {
				Log.d(TAG,"Point same");
				selectedPoint = null;
				// The zoomed flag keeps zoomTo from being called again when the chart is already
				// at the target scale.
				if (zoomed) {
					zoomed = false;
					view.getChart().zoomTo(1, ANIMATION_DURATION, 0);
				}
			} else {
				Log.d(TAG,"Point different");
				selectedPoint = point;
				if (showTooltips && point.getTooltip() != null) {
					// The text is set after createTooltip because SeriesTooltipFormatter records
					// the point's row there and reads it when producing text.
					setLabelText(point);
					point.getTooltip().setVisibleAnimated(true,
							ANIMATION_DURATION);
				}
				if (!zoomed) {
					zoomed = true;
					view.getChart().zoomTo(0.85f, ANIMATION_DURATION, 0);
				}
				point.setHighlightShift(0.2f);
				point.highlight(2,
						ANIMATION_DURATION, 0);
			}
		} else {
			Log.d(TAG,"Point null");
			selectedPoint = null;
			if (zoomed) {
				zoomed = false;
				view.getChart().zoomTo(1, ANIMATION_DURATION, 0);
			}
		}

	}

	private void setLabelText(NChartPoint point) {
		point.getTooltip().setText(formatter.getTooltipText(point));
	}

	private NChartTooltip createTooltip(NChartPoint point2) {
		return formatter.createTooltip(point2);
	}

	@Override
	public void didChangeZoomPhase(NChart chart, NChartEventPhase phase) {

	}

	@Override
	public void timeIndexChanged(NChart chart, double t) {

	}

	@Override
	public void didEndAnimating(NChart chart, Object series,
			NChartAnimationType type) {

	}

}
