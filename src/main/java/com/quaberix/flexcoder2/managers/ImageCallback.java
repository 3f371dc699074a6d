/*
 * Receives the result of an image request: either the loaded bitmap or the url that failed.
 */
package com.quaberix.flexcoder2.managers;

import android.graphics.Bitmap;

public interface ImageCallback
{

    public abstract void onImageLoaded(Bitmap bitmap);

    public abstract void onImageError(String s);
}
