package com.quaberix.flexcoder2.blackboard;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.Shadows;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the device's media store (authority "media"), which Robolectric lacks: an inserted
 * image gets a file in Pictures named by its display name and MIME type, answered as its _data
 * path. The file is handed out as the row's output stream through Robolectric's resolver, since a
 * ParcelFileDescriptor can't be closed on this JVM without opening java.io to Robolectric.
 */
public class MediaStoreStandIn extends ContentProvider {
	private final List<File> files = new ArrayList<File>();

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String type = values.getAsString(MediaStore.MediaColumns.MIME_TYPE);
		File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
		dir.mkdirs();
		final File file = new File(dir, values.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) + "."
				+ type.substring(type.indexOf('/') + 1).replace("jpeg", "jpg"));
		files.add(file);
		Uri row = ContentUris.withAppendedId(uri, files.size());
		Shadows.shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(row, () -> {
			try {
				return new FileOutputStream(file);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		return row;
	}

	private File file(Uri uri) {
		return files.get((int) ContentUris.parseId(uri) - 1);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA});
		cursor.addRow(new Object[]{ContentUris.parseId(uri), file(uri).getAbsolutePath()});
		return cursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 1;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return file(uri).delete() ? 1 : 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
