package com.quaberix.flexcoder2;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.activities.ResourceIds;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.PageContainer;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import contentserver.ContentServer;
import directionsserver.DirectionsServer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

/** Starts the content server on a definition folder and the app in Robolectric, as a user would. */
public class AppRun implements AutoCloseable {
	public static final int PORT = 18080;
	public final ContentServer server;
	public ActivityController<DynamicActivity> controller;

	public AppRun(File definition) throws Exception {
		server = definition == null ? null : bind(definition);
		if (server != null)
			server.start();
	}

	/** A temporary definition folder holding a copy of a sample's app.xml with each (old, new) pair replaced in turn. */
	public static File copy(String sampleFolder, String... replacements) throws Exception {
		File folder = Files.createTempDirectory("served").toFile();
		String xml = new String(Files.readAllBytes(new File(sampleFolder, "app.xml").toPath()), "UTF-8");
		for (int i = 0; i < replacements.length; i += 2)
			xml = xml.replace(replacements[i], replacements[i + 1]);
		Files.write(new File(folder, "app.xml").toPath(), xml.getBytes("UTF-8"));
		return folder;
	}

	/** The app's server address is fixed: where several runs share a machine, wait for the port. */
	static ContentServer bind(File definition) throws Exception {
		for (int tries = 0; ; tries++) {
			try {
				return new ContentServer(definition, PORT);
			} catch (java.net.BindException busy) {
				if (tries > 600)
					throw busy;
				Thread.sleep(500);
			}
		}
	}

	/** Starts the directions service stand-in at the address the app's directions_url setting names. */
	public static DirectionsServer directions() throws Exception {
		DirectionsServer server = new DirectionsServer(Uri.parse(RuntimeEnvironment.getApplication().getString(ResourceIds.string.directions_url)).getPort());
		server.start();
		return server;
	}

	public DynamicActivity start() {
		// an earlier run in this JVM may have left its page: wait for this run's own
		PageContainer before = shownPage();
		controller = Robolectric.buildActivity(DynamicActivity.class).setup();
		waitFor(() -> shownPage() != null && shownPage() != before && shownPage().id == 100001);
		return controller.get();
	}

	public static PageContainer shownPage() {
		return MenuPageManager.instance == null ? null : MenuPageManager.instance.getCurrentPage();
	}

	/** An item of the shown page. */
	public static BaseItem item(int id) {
		return shownPage().findChildById(id);
	}

	/** A finger's tap in the middle of a view, then the app's work that follows it. */
	public static void tap(View view) {
		long now = android.os.SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() / 2f;
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, while the app's own threads work. */
	public static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				return;
			}
		}
		throw new AssertionError("timed out waiting for the app");
	}

	public static String describe(PageContainer page) {
		StringBuilder out = new StringBuilder("page " + page.id + "\n");
		for (BaseItem item : page.children) {
			TextView shown = firstText(item);
			out.append("  item ").append(item.id).append(' ').append(item.type).append(' ').append(item.label)
					.append(": ").append(shown != null ? shown.getText() : item.getValue()).append('\n');
		}
		return out.toString();
	}

	/** The text a shown item displays (its first TextView), or null when it shows none. */
	public static String text(int id) {
		TextView view = firstText(item(id));
		return view == null ? null : view.getText().toString();
	}

	public static TextView firstText(View view) {
		return find(view, TextView.class);
	}

	/** The first view of the given class in a view tree. */
	public static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view))
			return type.cast(view);
		if (view instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
				T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
				if (found != null)
					return found;
			}
		return null;
	}

	public void screenshot(File png) throws Exception {
		View root = controller.get().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Override
	public void close() {
		if (server != null)
			server.stop();
	}
}
