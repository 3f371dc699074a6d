package com.quaberix.flexcoder2.widgets;

import android.view.View;
import android.view.ViewGroup;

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
		return AppRun.firstText(AppRun.item(40)).getText().toString();
	}

	static void waitStatus(String text) {
		AppRun.waitFor(() -> status().equals(text));
	}

	/** The first view of the given class in a view tree. */
	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}
}
