package com.quaberix.flexcoder2.blackboard;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.CanvasView;
import com.quaberix.flexcoder2.items.blackboard.BlackboardItem2;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.time.Duration;

/** The blackboard of samples/blackboard, worked as a finger would. */
class Board {
	static final File DEFINITION = new File("samples/blackboard");
	/** Items of page 100001: the board, the Clear and Send buttons, the label Send fills. */
	static final int BOARD = 11, CLEAR = 12, SEND = 13, LABEL = 14;
	/** The button at the bottom of page 100001, and the board that fills page 100002, which it opens. */
	static final int FULL = 15, FULL_BOARD = 21;
	/** The board's colours in samples/blackboard: pen 0000ff on ffffcc. */
	static final int PEN = 0xff0000ff, BACK = 0xffffffcc;
	/** Buttons of the tool menu, in the order BlackboardMenu adds them. */
	static final int REDO = 0, UNDO = 1, WIPE = 2, TEXT = 3, STROKE = 4, SHAPE = 5, FILL = 6, ERASER = 7, GRID = 8,
			SQUARE = 12, TOGGLE = 15;

	static BlackboardItem2 item() {
		return (BlackboardItem2) AppRun.item(BOARD);
	}

	static CanvasView canvas() {
		return (CanvasView) item().getChildAt(0);
	}

	/** Taps a shown button of the tool menu and lets its moves finish. */
	static void tool(int button) {
		ViewGroup menu = (ViewGroup) item().getChildAt(item().getChildCount() - 1);
		View view = menu.getChildAt(button);
		assertEquals("tool " + button + " shown", View.VISIBLE, view.getVisibility());
		AppRun.tap(view);
		settle();
	}

	/** A finger's tap on the screen where the middle of the view shows. */
	static void finger(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f, y = at[1] + view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
		settle();
	}

	static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** A finger's stroke over the board through the given points (x, y, x, y, ...), in board pixels. */
	static void drag(View on, float... xy) {
		long t = SystemClock.uptimeMillis();
		int last = xy.length - 2;
		for (int i = 0; i <= last; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == last ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			on.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, action, xy[i], xy[i + 1], 0));
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void drag(float... xy) {
		drag(item(), xy);
	}

	static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	static <T extends View> T inPopup(int id) {
		return popup().getContentView().findViewById(id);
	}

	/** The run's screenshot, saved as target/blackboard/<name>.png. */
	static Bitmap shot(AppRun run, String name) throws Exception {
		File png = new File("target/blackboard/" + name + ".png");
		run.screenshot(png);
		return decode(png);
	}

	static Bitmap decode(File image) throws Exception {
		byte[] bytes = java.nio.file.Files.readAllBytes(image.toPath());
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	/** The screenshot's pixel at a board point. */
	static int at(Bitmap shot, int x, int y) {
		int[] origin = new int[2];
		item().getLocationInWindow(origin);
		return shot.getPixel(origin[0] + x, origin[1] + y);
	}

	/** How many screenshot pixels of the given colour lie in a board rectangle. */
	static int count(Bitmap shot, int color, int left, int top, int right, int bottom) {
		int n = 0;
		for (int y = top; y < bottom; y++)
			for (int x = left; x < right; x++)
				if (at(shot, x, y) == color)
					n++;
		return n;
	}
}
