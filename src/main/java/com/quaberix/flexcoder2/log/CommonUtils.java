package com.quaberix.flexcoder2.log;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Static helpers for null checks, singletons, storage folders, dates and the encryption switch.
 */
public class CommonUtils {

	/**
	 * No key exists in the code, so responses and requests are never encrypted.
	 */
	private static final boolean ENCRYPTION_ENABLED = false;
	/**
	 * The same formats as DateAddAction.DATE_FORMATS, tried in this order.
	 */
	private static final String[] DATE_FORMATS = {"dd/MM/yyyy","dd-MM-yyyy","dd.MM.yyyy","yyyy/MM/dd","yyyy-MM-dd","yyyy.MM.dd"};

	public static boolean isNull(Object o) {
		return o == null;
	}

	public static boolean isNotNull(Object o) {
		return o != null;
	}

	public static boolean isValid(Object o) {
		return o != null;
	}

	/**
	 * clear, release and clearReference are called by the singletons' release methods. A static
	 * helper cannot reassign the caller's field, so the instance stays as it is.
	 */
	public static void clear(Object instance) {
	}

	public static void release(Object instance) {
	}

	public static void clearReference(Object instance) {
	}

	/**
	 * Only Logger's unused validate calls this; every string is accepted.
	 */
	public static void checkString(String s) {
	}

	/**
	 * Tries DATE_FORMATS strictly and returns the first match. Text that fits none, or null,
	 * gives null.
	 */
	public static Date parseDate(String text) {
		if (text == null)
			return null;
		for (String format : DATE_FORMATS) {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			sdf.setLenient(false);
			try {
				return sdf.parse(text);
			} catch (Exception e) {
			}
		}
		return null;
	}

	/**
	 * A button label; null becomes an empty text.
	 */
	public static String resolveText(String text) {
		return text == null ? "" : text;
	}

	/**
	 * Creates folder path; where that fails, the relative path under the external storage
	 * directory is created instead.
	 */
	public static void ensureFolder(String path, String relativePath) {
		File folder = new File(path);
		if (!folder.exists() && !folder.mkdirs()) {
			new File(Environment.getExternalStorageDirectory(), relativePath).mkdirs();
		}
	}

	/**
	 * The external cache folder of the app while external storage is mounted, else the internal
	 * one.
	 */
	public static String getStoragePath(Context context) {
		File dir = null;
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
			dir = context.getExternalCacheDir();
		if (dir == null)
			dir = context.getCacheDir();
		return dir.getPath();
	}

	/**
	 * The disk cache size for the image loader: 10 MiB, the default of the BitmapFun loader it
	 * copies, or less when less space is free at path.
	 */
	public static int getCacheSize(String path) {
		return (int) Math.min(new File(path).getUsableSpace(), 10 * 1024 * 1024);
	}

	public static String getAppPackage(Context context) {
		return context.getPackageName();
	}

	public static boolean isEncryptionEnabled() {
		return ENCRYPTION_ENABLED;
	}

	/**
	 * There is no key: null.
	 */
	public static byte[] getEncryptionKey() {
		return null;
	}
}
