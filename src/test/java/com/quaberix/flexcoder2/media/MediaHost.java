/*
 * Builds and tears down the host around a run of the media sample. The constructor starts a
 * loopback HTTP server on port 18090, grants storage, camera and audio permissions, registers
 * MediaStoreProvider and creates the AppRun. start launches the activity and keeps it, and close
 * closes the run and then stops the server. tapUntil is the step the media tests share: tap an
 * item, then wait for a label's text. Because the port is fixed, only one host can be open at a
 * time.
 */
package com.quaberix.flexcoder2.media;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.activities.DynamicActivity;

import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/** The host around a run of samples/media: its media store, and a file server on 127.0.0.1:18090 for the sample's URLs. */
public class MediaHost implements AutoCloseable {
	public static final int FILES_PORT = 18090;
	public final AppRun run;
	public final HttpServer files;
	public DynamicActivity activity;

	public MediaHost() throws Exception {
		// A backlog of 0 leaves the queue length to the system default.
		files = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), FILES_PORT), 0);
		files.createContext("/", exchange -> {
			// The name is the request path without its leading slash; for example, /tone.mp3 gives
			// tone.mp3.
			String name = exchange.getRequestURI().getPath().substring(1);
			// a .pdf is a one-page PDF, any other file a line of text
			byte[] body = (name.endsWith(".pdf") ? "%PDF-1.4\n1 0 obj<</Type /Page /MediaBox [0 0 200 100]>>endobj\n%%EOF\n" : "file " + name)
					.getBytes(StandardCharsets.ISO_8859_1);
			// The body length is known up front, so the response is sent with that fixed length.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		files.start();
		Application app = RuntimeEnvironment.getApplication();
		shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE",
				"android.permission.CAMERA", "android.permission.RECORD_AUDIO");
		// Registering under the media store authority sends the app's MediaStore queries, inserts
		// and file opens to MediaStoreProvider.
		Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		run = new AppRun(new File("samples/media"));
	}

	public DynamicActivity start() {
		// The activity is kept so tests can reach it through the host later.
		return activity = run.start();
	}

	/** Taps an item and waits until the label shows the text. */
	public static void tapUntil(int id, int label, String shown) {
		AppRun.tap(AppRun.item(id));
		AppRun.waitFor(() -> shown.equals(AppRun.text(label)));
	}

	@Override
	public void close() {
		run.close();
		files.stop(0);
	}

	/** The device's media store: each row is a file in the app's cache folder, its path in the _data column. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * This counts inserts per provider instance; the first row gets id 1.
		 */
		private int rows;

		public static File file(Uri uri) {
			// Maps a Uri to the cache file media-<last segment>, so .../77 gives media-77. Tests
			// write that file before handing the Uri to the app.
			return new File(RuntimeEnvironment.getApplication().getCacheDir(), "media-" + uri.getLastPathSegment());
		}

		@Override public boolean onCreate() { return true; }

		@Override public Uri insert(Uri uri, ContentValues values) {
			Uri row = Uri.withAppendedPath(uri, String.valueOf(++rows));
			// Output streams the resolver opens for the new row write to that row's cache file.
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
				try {
					return new java.io.FileOutputStream(file(row));
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			});
			return row;
		}

		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
			// Every query answers exactly one row, whatever the selection, with _data pointing at
			// the Uri's cache file whether or not it exists.
			cursor.addRow(new Object[] {uri.getLastPathSegment(), file(uri).getAbsolutePath()});
			return cursor;
		}

		@Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
			try {
				// createNewFile makes an empty file if there is none and leaves an existing one
				// untouched, so the open below finds a file.
				file(uri).createNewFile();
			} catch (IOException e) {
				throw new FileNotFoundException(e.getMessage());
			}
			return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
		}

		/**
		 * Update always reports one row changed and delete none, and getType gives image/jpeg for
		 * every Uri.
		 */
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 1; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public String getType(Uri uri) { return "image/jpeg"; }
	}
}
