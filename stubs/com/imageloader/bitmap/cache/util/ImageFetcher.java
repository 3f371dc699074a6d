// Stand-in for the in-house BitmapFun-style ImageFetcher: loads files and URLs off the UI thread, scales and caches the bitmaps.
package com.imageloader.bitmap.cache.util;

import android.app.FragmentManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.quaberix.flexcoder2.listeners.ProgressListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageFetcher {
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<ImageView, Object> pending = new WeakHashMap<>();
    private final long diskCacheSize;
    private ImageCache imageCache;
    private int width;
    private int height;
    private boolean paused;

    public ImageFetcher(Context context, int diskCacheSize) {
        this.diskCacheSize = diskCacheSize;
    }

    public void addImageCache(FragmentManager fragmentManager, ImageCache.CacheParams cacheParams) {
        imageCache = ImageCache.getInstance(fragmentManager, cacheParams, diskCacheSize);
    }

    /** Size the next bitmaps are scaled down to; 0 or less keeps the full size. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /** While paused, loads wait before they start working. */
    public void setPaused(boolean paused) {
        synchronized (this) {
            this.paused = paused;
            notifyAll();
        }
    }

    public void flushCache() {
        if (imageCache != null) {
            imageCache.flush();
        }
    }

    public void closeCache() {
        if (imageCache != null) {
            imageCache.close();
        }
    }

    /**
     * Shows the image of url in imageView. errorBitmap is shown when it cannot be loaded. The
     * listener hears onStart, onStep (download percent, only when showProgress) and onFinish, or
     * onStop on failure or when a later display for the same view replaces this one.
     */
    public void display(final String url, final ImageView imageView, final boolean showProgress, final Bitmap errorBitmap, final ProgressListener listener) {
        final int w = width, h = height;
        final String key = url + "@" + w + "x" + h;
        final ImageCache cache = imageCache;
        Bitmap cached = cache != null ? cache.getFromMemory(key) : null;
        final Object request = new Object();
        synchronized (pending) {
            pending.put(imageView, request);
        }
        if (cached != null) {
            imageView.setImageBitmap(cached);
            if (listener != null) {
                listener.onFinish();
            }
            return;
        }
        if (listener != null) {
            listener.onStart();
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (isCurrent(imageView, request)) {
                    waitWhilePaused();
                    try {
                        byte[] data = cache != null ? cache.getFromDisk(url) : null;
                        boolean fromDisk = data != null;
                        if (!fromDisk) {
                            data = read(url, showProgress ? listener : null);
                        }
                        bitmap = decode(data, w, h);
                        if (bitmap != null && cache != null) {
                            cache.putInMemory(key, bitmap);
                            if (!fromDisk) {
                                cache.putOnDisk(url, data);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Bitmap result = bitmap;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        boolean current = isCurrent(imageView, request);
                        if (current && result != null) {
                            imageView.setImageBitmap(result);
                        } else if (current && errorBitmap != null) {
                            imageView.setImageBitmap(errorBitmap);
                        }
                        if (listener != null) {
                            if (current && result != null) {
                                listener.onFinish();
                            } else {
                                listener.onStop();
                            }
                        }
                    }
                });
            }
        });
    }

    private boolean isCurrent(ImageView imageView, Object request) {
        synchronized (pending) {
            return pending.get(imageView) == request;
        }
    }

    private void waitWhilePaused() {
        synchronized (this) {
            while (paused) {
                try {
                    wait();
                } catch (InterruptedException e) {
                    return;
                }
            }
        }
    }

    /** Reads a file path or a URL (http, https, file...) fully. */
    private byte[] read(String url, final ProgressListener progress) throws Exception {
        InputStream in;
        long length;
        if (url.startsWith("/")) {
            File file = new File(url);
            in = new FileInputStream(file);
            length = file.length();
        } else {
            URLConnection connection = new URL(url).openConnection();
            in = connection.getInputStream();
            length = connection.getContentLengthLong();
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                done += n;
                if (progress != null && length > 0 && (int) (done * 100 / length) != lastPercent) {
                    final int percent = lastPercent = (int) (done * 100 / length);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            progress.onStep(percent);
                        }
                    });
                }
            }
            return out.toByteArray();
        } finally {
            in.close();
        }
    }

    /** Decodes with the largest power-of-two sample size that still covers width x height. */
    private static Bitmap decode(byte[] data, int width, int height) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        options.inSampleSize = 1;
        if (width > 0 && height > 0) {
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
