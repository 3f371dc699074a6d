/*
 * Downloads images asynchronously, one AsyncTask per request, and routes each result back through
 * ImageCache. download posts the creation of the task to the UI thread. The task's background work
 * fetches and decodes the URL, then passes a good bitmap to ImageCache.cacheBitmap; on failure it
 * reports to the request's callback and returns a placeholder.
 */
package com.quaberix.flexcoder2.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.log.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class ImageLoader
{
    /**
     * This is a raw AsyncTask, so its parameters and result are typed as Object.
     */
    class ImageDownloadTask extends AsyncTask
    {

        private ImageCallback callback;
        private String url;

        /**
         * Runs on a worker thread; the cast to String[] works because download passes a String[]
         * array to execute.
         */
        @Override
        protected Object doInBackground(Object aobj[])
        {
            return decodeUrl((String[])aobj);
        }

        /**
         * Runs on the UI thread with the bitmap or the placeholder; deliver has an empty body, so
         * nothing further happens here.
         */
        @Override
        protected void onPostExecute(Object obj)
        {
            deliver((Bitmap)obj);
        }

        protected void deliver(Bitmap bitmap)
        {
        }

        public ImageDownloadTask(ImageCallback imagecallback)
        {
            callback = imagecallback;
        }

        protected Bitmap decodeUrl(String... as)
        {
            url = as[0];
            return fetchBitmap(url);
        }

        /**
         * A failed or skipped download yields a 1x1 placeholder. The placeholder is not cached, and
         * the requesting callback gets onImageError with the url.
         */
        public Bitmap fetchBitmap(String s)
        {
            Bitmap bitmap = null;
            // URLs containing '[' are not downloaded
            if (!s.contains("["))
            {
                InputStream inputstream = null;
                try
                {
                    // The URL passes through GeneralUtils.encodeTurkishUrl before the connection
                    // is opened. RGB_565 decoding uses two bytes per pixel and no alpha.
                    URL url1 = new URL(GeneralUtils.encodeTurkishUrl(s));
                    android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
                    options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
                    inputstream = url1.openConnection().getInputStream();
                    bitmap = BitmapFactory.decodeStream(inputstream, null, options);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
                finally
                {
                    // The stream is closed whether or not decoding succeeded; a failing close is
                    // ignored.
                    if (inputstream != null)
                    {
                        try
                        {
                            inputstream.close();
                        }
                        catch (IOException ioexception)
                        {
                        }
                    }
                }
            }
            if (bitmap == null)
            {
                bitmap = Bitmap.createBitmap(1, 1, android.graphics.Bitmap.Config.ARGB_8888);
                callback.onImageError(s);
                return bitmap;
            } else
            {
                return ImageCache.instance.cacheBitmap(s, bitmap);
            }
        }
    }


    public ImageLoader()
    {
    }

    /**
     * AsyncTask.execute is called inside runOnUiThread, so download may be called from any thread.
     * If the task fails to start, its stack trace is printed and the callback is not notified.
     */
    public void download(final String url, final ImageCallback callback)
    {
        Logger.logTrace(ImageLoader.class.getName(), "download", (new StringBuilder()).append("url => ").append(url).toString(), 2);
        DynamicActivity.instance.runOnUiThread(new Runnable() {

            @Override
            public void run()
            {
                try
                {
                    ImageDownloadTask imagedownloadtask = new ImageDownloadTask(callback);
                    imagedownloadtask.execute(new String[] {
                        url
                    });
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }

        });
    }


}
