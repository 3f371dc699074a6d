package com.quaberix.flexcoder2.charts;

import com.evnezo.NChart.NChart;
import com.evnezo.NChart.NChartPoint;
import com.evnezo.NChart.NChartSeries;
import com.evnezo.NChart.NChartView;
import com.quaberix.flexcoder2.AppRun;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.time.Duration;
import java.lang.reflect.Field;

/** Helpers of the chart tests: the sample's charts and what the chart stand-in holds. */
class Charts {
	static final int PIE = 20, BAR = 30, LINE = 40;

	/** Starts the app on samples/charts and waits until the chart item has its series (the app's delayed load). */
	static AppRun startAndLoad(int chartId) throws Exception {
		AppRun run = new AppRun(new File("samples/charts"));
		run.start();
		// the charts load on delayed posts: let the main looper's clock run while the app's loader thread waits
		AppRun.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			NChart chart = chart(chartId);
			return chart != null && chart.getSeries().length > 0 && chart.getSeries()[0].getPoints() != null;
		});
		return run;
	}

	/** The chart of an item of the shown page: the NChartView the item hosts. */
	static NChart chart(int itemId) {
		NChartView view = AppRun.find(AppRun.item(itemId), NChartView.class);
		return view == null ? null : view.getChart();
	}

	/** Prints each series with its point values, as the stand-in holds them. */
	static String describe(NChart chart) {
		StringBuilder out = new StringBuilder();
		for (NChartSeries s : chart.getSeries()) {
			out.append("  ").append(s.getClass().getSimpleName()).append(" '").append(s.getName()).append("':");
			for (NChartPoint p : s.getPoints())
				out.append(' ').append(value(p)).append(p.getLabel() != null ? " (" + p.getLabel().getText() + ")" : "");
			out.append('\n');
		}
		System.out.print(out);
		return out.toString();
	}

	static double[] values(NChartSeries s) {
		double[] values = new double[s.getPoints().length];
		for (int i = 0; i < values.length; i++)
			values[i] = value(s.getPoints()[i]);
		return values;
	}

	static double value(NChartPoint p) {
		return p.getSeries() instanceof com.evnezo.NChart.NChartPieSeries ? p.getCurrentState().getValue()
				: p.getCurrentState().getDoubleY();
	}

	/** A field the stand-in keeps but offers no getter for (the renderer reads it). */
	@SuppressWarnings("unchecked")
	static <T> T field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(owner);
	}
}
