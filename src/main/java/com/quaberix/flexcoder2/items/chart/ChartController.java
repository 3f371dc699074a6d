/*
 * Manages the lifecycle of a chart view inside a BaseItem. load creates and attaches the view once
 * with a scale-in animation, then creates a DelayedLoader on the main looper. When the delay
 * elapses, loadChart runs the subclass steps in a fixed order: tool settings, data binding, series
 * population, then rendering. unload cancels the pending loader and detaches the view, so the next
 * load builds a new one.
 */
package com.quaberix.flexcoder2.items.chart;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import com.quaberix.flexcoder2.items.BaseItem;

public abstract class ChartController implements DelayedLoader.LoadCallback {

	static String TAG = "ChartCommonBehaviours";

	BaseItem item;
	private DelayedLoader loader;
	View view;

	public ChartController(BaseItem item) {
		this.item = item;
	}

	@Override
	@SuppressLint("NewApi")
	public void onDelayElapsed() {
		Log.i(TAG, "loadChart:" + item.getId());

		loadChart();
	}

	public void createChart() {
		Log.i(TAG, "ChartController.createChart:" + item.getId());
		view = createView();
		item.addView(view);
		animateIn(view);
		// The loader is created after the view is attached, with this controller as its callback.
		loader = new DelayedLoader(new Handler(Looper.getMainLooper()), this, item.getId());
	}

	void loadChart() {
		// This is skipped when unload has already run and cleared the view.
		if (view != null) {
			Log.i(TAG, "ChartController.loadChart:" + item.getId());
			applyToolSettings();
			bindData();
			populateSeries();
			render();
		}
	}

	private void animateIn(View view) {
		// Grows the view from zero to full size around its centre over 350 ms.
		ScaleAnimation anim = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(350);
		anim.setAnimationListener(new EmptyAnimationListener());
		view.startAnimation(anim);
	}

	void init() {
	}

	abstract View createView();

	abstract void bindData();

	abstract void render();

	abstract void populateSeries();

	abstract void applyToolSettings();

	class EmptyAnimationListener implements Animation.AnimationListener {

		@Override
		public void onAnimationEnd(Animation animation) {
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		@Override
		public void onAnimationStart(Animation animation) {
		}
	}

	void load() {
		Log.d(TAG, getClass().getName() + ".load():" + item.getId());

		if (view == null) {
			createChart();
		}
	}

	void unload() {
		Log.d(TAG, getClass().getName() + ".UNload():" + item.getId());
		if (loader != null) {
			loader.cancel();
		}
		item.removeView(view);
		view = null;
	}
}
