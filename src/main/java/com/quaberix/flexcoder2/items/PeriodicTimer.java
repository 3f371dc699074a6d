/*
 * Calls a listener's onDone repeatedly on a java.util.Timer background thread after an initial
 * delay; start replaces any running timer and stop cancels it.
 */
package com.quaberix.flexcoder2.items;

import com.quaberix.flexcoder2.listeners.DoneListener;

import java.util.Timer;
import java.util.TimerTask;

public class PeriodicTimer {
	DoneListener listener;
	Timer timer;
	
	public void setListener(DoneListener listener) {
		this.listener = listener;
	}

	public void stop() {
		if (timer != null)
			timer.cancel();
		timer = null;
	}
	
	public void start(final int delayMillieSeconds, final int periodMillieSeconds, final DoneListener listener) {
		setListener(listener);
		stop();
		
		final TimerTask timerTask = new TimerTask() {
			
			@Override
			public void run() {
				// The field is read on every run, so a later setListener changes the callback of a
				// running timer.
				if (PeriodicTimer.this.listener != null)
					PeriodicTimer.this.listener.onDone();
			}
		};
		
		this.timer = new Timer();
		
		this.timer.scheduleAtFixedRate(timerTask, delayMillieSeconds, periodMillieSeconds);
	}
}
