/*
 * Pie chart item that creates and initializes its PieChartController in the constructor and shows
 * a centered progress spinner. release schedules a ChartRefresher two seconds out on the main
 * thread, replacing any refresh still pending. onUnload cancels that refresh and unloads the
 * controller. reload loads and renders at once.
 */
package com.quaberix.flexcoder2.items.chart;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.items.model.BaseItem;
import com.weltetor.core.model.chart.GpsModel;

public class PieChartView extends BaseItem<GpsModel> {

	boolean initialized = false;
	PieChartController controller;
	protected ProgressBar progressBar;
	private Handler handler;
	private ChartRefresher refresher;

	public PieChartView(GpsModel model, int id, PageContainer parent, Context appContext) {
		super(model, id, parent, appContext);
		controller = new PieChartController(this);
		controller.init();
		
		progressBar = new ProgressBar(appContext);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
			LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL);
		params.addRule(RelativeLayout.CENTER_VERTICAL);
		this.addView(progressBar,params);
		progressBar.setVisibility(View.VISIBLE);
		refresher = new ChartRefresher(this, controller);
		this.handler = new Handler(Looper.getMainLooper());
	}

	@Override
	public void release() {
		Log.i("PieChartView", "PieChartView.refresh:"+getId());
		// The spinner is raised above the chart while the delayed refresh is pending.
		progressBar.bringToFront();
		super.release();
		// Removing before reposting collapses several releases within two seconds into one
		// refresh, two seconds after the last.
		handler.removeCallbacks(refresher);
		handler.postDelayed(refresher,2000);

	}

	@Override
	public void onUnload() {
		super.onUnload();
		handler.removeCallbacks(refresher);
		controller.unload();
		
	}



	public void reload() {
		controller.load();
		controller.render();
	}

	/**
	 * Immutable width and height pair.
	 */
	class SizePair {
		final int width, height;

		public SizePair(int width, int height) {
			this.width = width;
			this.height = height;
		}
	}

}
