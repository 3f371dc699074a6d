/*
 * Starts a client request through the AppConfig singleton and turns its listener callbacks into
 * events. perform fires ON_START itself and then passes this action in as the DownloadListener.
 * After that, onResult fires ON_START again, onBytes fires ON_FINISH and onError fires ON_ERROR,
 * while progress updates are ignored. initialize registers the three events these calls use.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.EventBinding;
import com.quaberix.flexcoder2.managers.AppConfig;
import com.quaberix.flexcoder2.listeners.DownloadListener;

import java.util.Vector;

public class SubscriptionAction extends Action implements DownloadListener {

	public SubscriptionAction(Context context) {
		super(context, systemUpdate);
	}

	@Override
	public String perform() {
		try {
			// ON_START fires before the request is made, so it runs even if requestClientStart
			// then throws.
			bindEvent(EventBinding.ON_START);
			AppConfig.getInstance().requestClientStart(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Each call returns a new, empty Vector.
	 */
	public Vector attachEvents() {
		return new Vector();
	}

	@Override
	public void onProgress(int _p) {}

	public void refresh() {
		// refresh only calls clearProperties.
		clearProperties();
	}

	@Override
	public String toString() {
		if (type.compareTo("") != 0) {
			return type;
		} else {
			return super.toString();
		}
	}

	@Override
	public void initialize() {
		EventBinding _eb = new EventBinding(context, EventBinding.ON_START);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_FINISH);
		events.add(_eb);

		_eb = new EventBinding(context, EventBinding.ON_ERROR);
		events.add(_eb);
	}

	@Override
	public void onResult(String result) {
		bindEvent(EventBinding.ON_START);
	}

	@Override
	public void onBytes(byte[] bytes) {
		bindEvent(EventBinding.ON_FINISH);
	}

	@Override
	public void onError(Exception e, boolean conn) {
		bindEvent(EventBinding.ON_ERROR);
	}
}
