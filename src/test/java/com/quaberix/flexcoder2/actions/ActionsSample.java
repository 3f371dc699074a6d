package com.quaberix.flexcoder2.actions;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.quaberix.flexcoder2.AppRun;

import java.io.File;

/** This area's sample (samples/actions) run as a user would: tap a button, read a label. */
final class ActionsSample {

	private ActionsSample() {
	}

	static AppRun serve() throws Exception {
		return new AppRun(new File("samples/actions"));
	}

	static AppRun start() throws Exception {
		AppRun run = serve();
		run.start();
		return run;
	}

	static void tap(int id) {
		AppRun.tap(AppRun.item(id));
	}

	static void type(int id, String text) {
		AppRun.firstText(AppRun.item(id)).setText(text);
		shadowOf(Looper.getMainLooper()).idle();
	}
}
