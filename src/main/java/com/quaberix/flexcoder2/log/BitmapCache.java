/*
 * Keeps recently used bitmaps for Volley's ImageLoader in an LRU cache whose budget is in bytes,
 * since sizeOf counts each bitmap's pixel bytes.
 */
package com.quaberix.flexcoder2.log;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.android.volley.toolbox.ImageLoader;

public class BitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache{

	public BitmapCache(int maxSize) {
		super(maxSize);
	}
	
	public BitmapCache(Context c){
		this(computeCacheSize(c));
	}
	
	@Override
	protected int sizeOf(String arg0, Bitmap arg1) {
		return arg1.getRowBytes() * arg1.getHeight();
	}

	@Override
	public Bitmap getBitmap(String arg0) {
		
		return get(arg0);
	}

	@Override
	public void putBitmap(String arg0, Bitmap arg1) {
		put(arg0, arg1);
	}
	
	  public static int computeCacheSize(Context c) {
		DisplayMetrics dm = c.getResources().getDisplayMetrics();
	   // A 1080x1920 screen gives 2,073,600 pixels, times 4 bytes, times 3 screens: 24,883,200
	   // bytes.
	   return (((dm.widthPixels * dm.heightPixels) * 4) * 3);
	}

}
