/*
 * Runnable that chart views post to reload and redraw their chart. It does nothing while the item
 * is not shown.
 */
package com.quaberix.flexcoder2.items.chart;

import android.util.Log;

import com.quaberix.flexcoder2.items.BaseItem;

class ChartRefresher implements Runnable {
	private static final String TAG = "w";
	boolean refreshed = false;
	private ChartController controller;

	BaseItem chartView;

	public ChartRefresher(BaseItem baseItem, ChartController controller) {
		this.chartView = baseItem;
		this.controller = controller;
	}

	@Override
	public void run() {
		if(chartView.isShown()){
			Log.d(TAG, "Refreshing chart:"+chartView.getId());
			// The first run that finds the chart shown only loads; later runs unload the previous
			// data before loading again.
			if(refreshed) {
				controller.unload();
			}
			controller.load();
			refreshed=true;
			controller.render();
		}
	}
	
}
