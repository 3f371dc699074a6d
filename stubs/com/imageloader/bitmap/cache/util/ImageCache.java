// Stand-in for the in-house bitmap cache (a BitmapFun-style ImageCache): memory LruCache plus a folder of downloaded files.
package com.imageloader.bitmap.cache.util;

import android.app.ActivityManager;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

public class ImageCache {
    private static final String TAG = "ImageCache";

    private final LruCache<String, Bitmap> memoryCache;
    private final File diskCacheDir;
    private long diskCacheSize;
    private boolean closed;

    private ImageCache(CacheParams params) {
        memoryCache = new LruCache<String, Bitmap>(params.memCacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        diskCacheDir = params.diskCacheDir;
        diskCacheDir.mkdirs();
    }

    /** One cache per activity, kept across configuration changes by a retained fragment. */
    static ImageCache getInstance(FragmentManager fragmentManager, CacheParams params, long diskCacheSize) {
        RetainFragment fragment = (RetainFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RetainFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
        }
        if (fragment.cache == null) {
            fragment.cache = new ImageCache(params);
        }
        fragment.cache.diskCacheSize = diskCacheSize;
        fragment.cache.closed = false;
        return fragment.cache;
    }

    Bitmap getFromMemory(String key) {
        return memoryCache.get(key);
    }

    void putInMemory(String key, Bitmap bitmap) {
        memoryCache.put(key, bitmap);
    }

    /** The cached file of a url's data, or null. */
    synchronized byte[] getFromDisk(String url) {
        File file = fileFor(url);
        if (closed || !file.isFile()) {
            return null;
        }
        try {
            file.setLastModified(System.currentTimeMillis());
            return Files.readAllBytes(file.toPath());
        } catch (Exception e) {
            return null;
        }
    }

    synchronized void putOnDisk(String url, byte[] data) {
        if (closed) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(fileFor(url))) {
            out.write(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Drops the least recently used files until the folder fits its size. */
    synchronized void flush() {
        File[] files = diskCacheDir.listFiles();
        if (files == null) {
            return;
        }
        long total = 0;
        for (File f : files) {
            total += f.length();
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; i < files.length && total > diskCacheSize; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }

    /** Flushes and stops using the folder until the cache is added again. */
    synchronized void close() {
        flush();
        closed = true;
    }

    private File fileFor(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            return new File(diskCacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (Exception e) {
            return new File(diskCacheDir, String.valueOf(url.hashCode()));
        }
    }

    public static class CacheParams {
        int memCacheSize = 5 * 1024; // kilobytes
        final File diskCacheDir;

        public CacheParams(Context context, String diskCacheDirectoryName) {
            diskCacheDir = new File(context.getCacheDir(), diskCacheDirectoryName);
        }

        /** Memory cache size as a share of the app's memory class. */
        public void setMemCacheSizePercent(Context context, float percent) {
            int memoryClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memCacheSize = Math.round(percent * memoryClass * 1024);
        }
    }

    public static class RetainFragment extends Fragment {
        ImageCache cache;

        public RetainFragment() {
            setRetainInstance(true);
        }
    }
}
