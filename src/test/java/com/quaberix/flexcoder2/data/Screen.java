package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.firstText;
import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.waitFor;

/** What a user reads and types on the data sample's page. */
class Screen {
	static String text(int id) {
		return firstText(item(id)).getText().toString();
	}

	static void type(int id, String text) {
		firstText(item(id)).setText(text);
	}

	/** Taps and waits until the item shows the expected text (work that answers from a server). */
	static void tapUntil(int button, int shows, String expected) {
		tap(item(button));
		waitFor(() -> expected.equals(text(shows)));
	}
}
