/*
 * Supplies bitmaps for image URLs from three layers: an in-memory table, the private file store,
 * and an asynchronous download through ImageLoader. getImage registers the caller's ImageCallback
 * and starts at most one download per URL. When that download finishes, ImageLoader hands the
 * bitmap to cacheBitmap, which saves it and notifies the waiting callbacks. fetchNetworkBitmap is
 * a separate, blocking download path, and the icon methods read resources from the menu layout.
 * The constructor stores itself in the static instance that ImageLoader uses.
 */
package com.quaberix.flexcoder2.managers;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.data.ResourceNode;
import com.quaberix.flexcoder2.init.AppSetup;
import com.quaberix.flexcoder2.listeners.ProgressListener;
import com.quaberix.flexcoder2.log.Logger;

import java.net.URI;
import java.util.Enumeration;
import java.util.Hashtable;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.DefaultHttpClient;

public class ImageCache
    implements DownloadListener
{

    public static ImageCache instance;
    /**
     * Holds the URLs for which a download was started, each mapped to itself, so the table works
     * as a set.
     */
    public Hashtable<String, String> loadedUrls;
    private Hashtable<String, Bitmap> bitmapCache;
    private ImageLoader imageLoader;
    /**
     * Holds waiting callbacks keyed by url + ":" + callback.toString(), so one callback object
     * waits at most once per URL.
     */
    private Hashtable callbacks;

    public ImageCache()
    {
        callbacks = new Hashtable();
        instance = this;
        loadedUrls = new Hashtable<>();
        bitmapCache = new Hashtable<>();
        imageLoader = new ImageLoader();
    }

    /**
     * Returns the memory-cached bitmap if there is one. Otherwise it starts a download for URLs
     * longer than three characters and returns null, and the result arrives later through the
     * callback.
     */
    private Bitmap requestImage(ImageCallback imagecallback, String s)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = bitmapCache.get(s);
            if (bitmap == null && s.length() > 3)
            {
                imageLoader.download(s, imagecallback);
            }
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Returns null while a download is pending. Files read from storage are kept in memory only
     * when small: a 150x300 bitmap is kept because its width is under 200, but a 200x200 one is
     * not.
     */
    public Bitmap getImage(ImageCallback imagecallback, String s)
    {
        Logger.logTrace(ImageCache.class.getName(), "getImage", (new StringBuilder()).append("imageURL =>").append(s).toString(), 1);
        Bitmap bitmap = bitmapCache.get(s);
        if (bitmap == null)
        {
            bitmap = FileStore.getInstance(DynamicActivity.instance).readBitmap(s);
            if (bitmap == null)
            {
                // A URL that was already requested is not downloaded again; the callback is still
                // registered below and is notified by cacheBitmap when the first download
                // finishes.
                if (!loadedUrls.containsKey(s))
                {
                    bitmap = requestImage(imagecallback, s);
                    loadedUrls.put(s, s);
                }
                callbacks.put((new StringBuilder()).append(s).append(":").append(imagecallback.toString()).toString(), imagecallback);
            } else
            if (bitmap != null && (bitmap.getWidth() < 200 || bitmap.getHeight() < 200))
            {
                bitmapCache.put(s, bitmap);
            }
        }
        return bitmap;
    }

    public void displayImage(ImageView imageview, String s, Bitmap bitmap, int i, int j, boolean flag, ProgressListener progresslistener)
    {
        try
        {
            DynamicActivity.instance.getImageLoader().setSize(i, j);
            DynamicActivity.instance.getImageLoader().display(s, imageview, flag, bitmap, progresslistener);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * This is a blocking HTTP GET, so it must not run on the UI thread. Backslashes become forward
     * slashes before the URI is built. Returns null on any failure. A null decode result is not
     * cached, because Hashtable rejects null values and that exception is ignored.
     */
    public Bitmap fetchNetworkBitmap(String s)
    {
        Bitmap bitmap = null;
        try
        {
            bitmap = bitmapCache.get(s);
        }
        catch (Exception exception1)
        {
            return bitmap;
        }

        if (bitmap == null)
        {
            try
            {
                String s1 = s.replace('\\', '/');
                HttpGet httpget = new HttpGet(URI.create(s1));
                HttpResponse response = (new DefaultHttpClient()).execute(httpget);
                HttpEntity entity = response.getEntity();
                bitmap = BitmapFactory.decodeStream((new BufferedHttpEntity(entity)).getContent());
            }
            catch (Exception exception2)
            {
                return bitmap;
            }

            try
            {
                bitmapCache.put(s, bitmap);
            }
            catch (Exception exception3) { }
        }
        return bitmap;
    }

    /**
     * Returns null when the menu layout has no resource with this id; getIconText and
     * getIconDrawable use the same lookup.
     */
    public Bitmap getIconBitmap(int i)
    {
        ResourceNode resourcenode = AppSetup.getInstance().getMenuLayout().findResource(i);
        if (resourcenode != null)
        {
            return resourcenode.getBitmap();
        } else
        {
            return null;
        }
    }

    public String getIconText(int i)
    {
        ResourceNode resourcenode = AppSetup.getInstance().getMenuLayout().findResource(i);
        if (resourcenode != null)
        {
            return resourcenode.getFirstValue();
        } else
        {
            return null;
        }
    }

    public Drawable getIconDrawable(int i)
    {
        ResourceNode resourcenode = AppSetup.getInstance().getMenuLayout().findResource(i);
        if (resourcenode != null)
        {
            return resourcenode.getDrawable();
        } else
        {
            return null;
        }
    }

    /**
     * These are empty implementations; downloads report back through cacheBitmap and
     * ImageCallback.
     */
    @Override
    public void onDownloadStart(String s)
    {
    }

    @Override
    public void onDownloadComplete(byte abyte0[], String s, int i)
    {
    }

    @Override
    public void onDownloadError(String s)
    {
    }

    public Bitmap cacheBitmap(String s, Bitmap bitmap)
    {
        // keep in memory only when writing to file storage failed
        if (!FileStore.getInstance(DynamicActivity.instance).writeBitmap(s, bitmap))
        {
            bitmapCache.put(s, bitmap);
        }
        // This runs on the download worker thread, so onImageLoaded is called there and not on the
        // UI thread. Every matching callback is notified and then removed.
        Enumeration enumeration = callbacks.keys();
        do
        {
            if (!enumeration.hasMoreElements())
            {
                break;
            }
            String s1 = (String)enumeration.nextElement();
            if (s1 != null && s1.startsWith(s + ":"))
            {
                ImageCallback imagecallback = (ImageCallback)callbacks.get(s1);
                // Matches only when the key's callback part starts with the callback's class name,
                // as the default toString (ClassName@hash) does; a callback whose toString differs
                // stays registered.
                if (imagecallback != null && s1.startsWith(s + ":" + imagecallback.getClass().getName()))
                {
                    callbacks.remove(s1);
                    imagecallback.onImageLoaded(bitmap);
                }
            }
        } while (true);
        return bitmap;
    }

    /**
     * Rotates 90 degrees clockwise into a new bitmap with width and height swapped, so 100x40
     * becomes 40x100; the true flag enables filtering.
     */
    public Bitmap rotateBitmap(Bitmap bitmap)
    {
        int i = bitmap.getWidth();
        int j = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postRotate(90F);
        return Bitmap.createBitmap(bitmap, 0, 0, i, j, matrix, true);
    }




}
