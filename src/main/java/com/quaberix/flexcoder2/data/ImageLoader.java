/*
 * Loads a bitmap from a URL into an ImageView off the UI thread. The view first gets an
 * AsyncDrawable placeholder that weakly points to its BitmapLoadTask. A later request for the same
 * view can then find that task and cancel it if the URL differs. A finished task sets its bitmap
 * only if it is still the view's current task, and each downloaded bitmap passes through
 * ImageCache.
 */
package com.quaberix.flexcoder2.data;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.ImageCache;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.net.URLConnection;

public class ImageLoader {
    public void loadImage(final String url, final ImageView imageView){
        // All view checks and the task start happen on the UI thread, where ImageView and
        // AsyncTask.execute must be used.
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (ImageLoader.shouldStartLoad(url, imageView)) {//check and bind bitmap
                        BitmapLoadTask task = new BitmapLoadTask(imageView);
                        task.url = url;
                        // The placeholder is set before execute so getBitmapTask already finds
                        // this task for any later call on the same view.
                        AsyncDrawable downloadedDrawable = new AsyncDrawable(task);
                        imageView.setImageDrawable(downloadedDrawable);
                        task.execute(url);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns false when the view already has a task for the same url; a task with a null or
     * different url is cancelled and true is returned.
     */
    private static boolean shouldStartLoad(String url, ImageView imageView) {
        BitmapLoadTask bitmapTask = getBitmapTask(imageView);

        //if a task has been initiated and it has a matching url nothing to do
        if (bitmapTask != null) {

            String bitmapUrl = bitmapTask.url;

            if ((bitmapUrl == null) || (!bitmapUrl.equals(url))) {
                bitmapTask.cancel(true);
            } else {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns null for a null view, a drawable that is not an AsyncDrawable, or a task already
     * garbage-collected.
     */
    private static BitmapLoadTask getBitmapTask(ImageView imageView){
        if(imageView!=null){
            Drawable drawable = imageView.getDrawable();
            if(drawable instanceof AsyncDrawable){
                AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
                return asyncDrawable.getTask();
            }
        }

        return null;
    }

    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        private String url;
        /**
         * Held weakly so a pending download does not keep a discarded view alive.
         */
        private final WeakReference<ImageView> imageViewReference;

        @Override
        protected Bitmap doInBackground(String... params) {
            return downloadFirst(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            setImage(bitmap);
        }


        public BitmapLoadTask(ImageView imageView){
            imageViewReference = new WeakReference<ImageView>(imageView);
        }

        protected Bitmap downloadFirst(String... params) {
            return downloadBitmap(params[0]);
        }

        protected void setImage(Bitmap image) {
            if (imageViewReference== null)
                return;

            final ImageView imageView = imageViewReference.get();
            final BitmapLoadTask bitmapTask = getBitmapTask(imageView);

            // The identity check stops a stale task from overwriting a view reused for another
            // url. A collected view gives a null task, so the check also fails then. 1x1 bitmaps,
            // which stand for failed downloads, are skipped.
            if (this == bitmapTask && image != null && image.getWidth() > 1 && image.getHeight() > 1) {
                imageView.setImageBitmap(image);
                imageView.setBackgroundDrawable(null);
            }
        }

        /**
         * A failed download or undecodable stream yields a 1x1 ARGB_8888 bitmap. The result is
         * passed through ImageCache.cacheBitmap, and its return value is what the task delivers.
         */
        public Bitmap downloadBitmap(String url) {
            URL myFileUrl = null;
            Bitmap retBmp = null;
            try {
                    myFileUrl = new URL(GeneralUtils.encodeTurkishUrl(url));
                    URLConnection conn = myFileUrl.openConnection();
                    BitmapFactory.Options options = null;
                    InputStream is = conn.getInputStream();
                    try {
                        retBmp = BitmapFactory.decodeStream(is, null, options);
                    } finally {
                        is.close();
                    }
            } catch (Exception e) {
                    e.printStackTrace();
            }

            if (retBmp == null) {
                retBmp = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
            } else {
                if (retBmp.getHeight() == 1) {

                } else
                    ;
            }
            return ImageCache.instance.cacheBitmap(url,retBmp);
        }
    }

    static class AsyncDrawable extends ColorDrawable {
        /**
         * Weak so the placeholder does not keep a finished or cancelled task alive.
         */
        private final WeakReference<BitmapLoadTask> taskReference;

        public AsyncDrawable(BitmapLoadTask bitmapTask){
            taskReference = new WeakReference<BitmapLoadTask>(bitmapTask);
        }

        public BitmapLoadTask getTask(){
            return taskReference.get();
        }
    }
}
