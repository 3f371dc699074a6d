package com.quaberix.flexcoder2.data;

import static com.quaberix.flexcoder2.AppRun.firstText;
import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.text;
import static com.quaberix.flexcoder2.AppRun.waitFor;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** What a user reads and types on the data sample's page. */
class Screen {
	static void type(int id, String text) {
		firstText(item(id)).setText(text);
	}

	/** Taps and waits until the item shows the expected text (work that answers from a server). */
	static void tapUntil(int button, int shows, String expected) {
		tap(item(button));
		waitFor(() -> expected.equals(text(shows)));
	}

	/** The list a TREE shows its rows in. */
	static ViewGroup list(int id) {
		return (ViewGroup) ((ViewGroup) item(id)).getChildAt(0);
	}

	/** The first text of each row of a TREE, in order. */
	static String rows(int id) {
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < list(id).getChildCount(); i++)
			shown.add(firstText(list(id).getChildAt(i)).getText().toString());
		return shown.toString();
	}

	/** A finger's slow drag up a TREE's list, its height long, then the app's work that follows. */
	static void drag(int id) {
		ViewGroup list = list(id);
		long now = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f, y = list.getHeight() - 1;
		list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 5; i++)
			list.dispatchTouchEvent(MotionEvent.obtain(now, now + 100 * i, MotionEvent.ACTION_MOVE, x, y - y * i / 5, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(now, now + 600, MotionEvent.ACTION_UP, x, 0, 0));
		ShadowLooper.idleMainLooper();
	}
}
