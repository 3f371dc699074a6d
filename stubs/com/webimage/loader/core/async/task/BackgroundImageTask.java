// Stand-in for the in-house BackgroundImageTask: loads an image from a URL or file and sets it as a view's background.
package com.webimage.loader.core.async.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.view.View;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.URL;

public class BackgroundImageTask extends AsyncTask<Void, Void, Bitmap> {
    private final View view;
    private final String url;

    public BackgroundImageTask(View view, String url) {
        this.view = view;
        this.url = url;
    }

    @Override
    protected Bitmap doInBackground(Void... params) {
        try (InputStream in = url.startsWith("/") ? new FileInputStream(url) : new URL(url).openStream()) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (bitmap != null) {
            view.setBackground(new BitmapDrawable(view.getResources(), bitmap));
        }
    }
}
