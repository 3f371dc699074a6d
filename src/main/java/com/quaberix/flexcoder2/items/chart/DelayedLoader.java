package com.quaberix.flexcoder2.items.chart;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each instance starts its own thread at construction. The thread sleeps five seconds and then
 * posts the callback to the main looper unless the loader was cancelled. cancel sets the flag and
 * interrupts the sleep.
 */
public class DelayedLoader implements Runnable {

	static final int MAX_DELAY_MS = 5000;
	private LoadCallback callback;
	private Thread thread;
	private AtomicBoolean cancelled=new AtomicBoolean(false);
	private int id;
	
	interface LoadCallback{
		void onDelayElapsed();
	}
	
	public DelayedLoader(Handler handler, LoadCallback callback, int id) {
		this.callback = callback;
		thread = new Thread(this);
		this.id = id;
		thread.start();
	}

	public void cancel() {
		cancelled.set(true);
		thread.interrupt();
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(MAX_DELAY_MS);
			// The flag is checked here and again on the main thread, so a cancel that lands after
			// posting still suppresses the callback.
			if (!cancelled.get()) {
				Handler h = new Handler(Looper.getMainLooper());
				h.post(new Runnable() {

					@Override
					public void run() {
						if(!cancelled.get()){
							callback.onDelayElapsed();
							Log.e("", "DelayedLoader:"+id);
						}
					}
				});
			}
		} catch (InterruptedException e) {
			// An interrupt from cancel ends the thread here without invoking the callback.
			e.printStackTrace();
		}
	}
	
	public boolean isCancelled() {
		return cancelled.get();
	}

}
