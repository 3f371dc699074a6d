/*
 * Abstract container item that owns a chart controller built by the subclass and overlays a
 * centered progress spinner. Each release posts a ChartRefresher two seconds later on the main
 * thread, replacing any refresh still pending. Unloading cancels the pending refresh and then
 * unloads the controller. onReady loads and renders at once.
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
import com.quaberix.flexcoder2.items.model.ChildContainerItem;
import com.weltetor.core.AbstractPropertyHolder;

/**
 * Base class for bar charts.
 * It also adds a loading indicator.
 *
 * @param <T> the chart model type
 */
public abstract class ChartView<T extends AbstractPropertyHolder> extends ChildContainerItem<T> {

	private static final String TAG = "ChartView";
	ChartController controller;
	protected ProgressBar progressBar;
	private Handler handler;
	DelayedLoader loader;
	private ChartRefresher refresher;
	
	public ChartController getChartController() {
		return controller;
	}

	public ChartView(T model, int id, PageContainer parent, Context appContext) {
		super(model, id, parent, appContext);
		// createController runs inside this constructor, before the subclass's own field
		// initializers have run.
		controller = createController();
		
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
	public void onUnload() {
		Log.i(TAG, "BarchartView.unload:"+getId());
		super.onUnload();
		// Cancelling the pending refresher before unloading keeps a delayed reload from running
		// against an unloaded controller.
		handler.removeCallbacks(refresher);
		controller.unload();
	}

	public void onReady() {
		controller.load();
		controller.render();
	}

	@Override
	public void release() {
		Log.i(TAG, "BarchartView.refresh:"+getId());
		// The spinner is raised above the chart while the delayed refresh is pending.
		progressBar.bringToFront();
		super.release();
		// Removing and then reposting means several releases within two seconds collapse into one
		// refresh, two seconds after the last.
		handler.removeCallbacks(refresher);
		handler.postDelayed(refresher,2000);
	}
	
	protected abstract ChartController createController();

}
