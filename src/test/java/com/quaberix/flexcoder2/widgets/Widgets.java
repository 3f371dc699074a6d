package com.quaberix.flexcoder2.widgets;

import com.quaberix.flexcoder2.AppRun;

import java.io.File;

/** The widgets sample (samples/widgets): its start and what its status label (item 40) says. */
class Widgets {
	static AppRun start() throws Exception {
		AppRun run = new AppRun(new File("samples/widgets"));
		run.start();
		return run;
	}

	static String status() {
		return AppRun.text(40);
	}

	static void waitStatus(String text) {
		AppRun.waitFor(() -> status().equals(text));
	}
}
