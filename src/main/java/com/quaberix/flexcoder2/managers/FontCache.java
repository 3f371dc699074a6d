/*
 * Loads Typeface objects by font name and keeps each loaded one in a map, so later requests reuse
 * it. The spec string may carry extra parts after a semicolon; only the part before the first
 * semicolon is used as the name and the cache key. The constructor stores itself in the static
 * instance, so that field refers to the last FontCache created.
 */
package com.quaberix.flexcoder2.managers;

import android.content.Context;
import android.graphics.Typeface;

import com.quaberix.flexcoder2.activities.DynamicActivity;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class FontCache
{

    public static FontCache instance;
    public Map<String, Typeface> typefaces;
    private Context context;

    public FontCache(Context context1)
    {
        context = context1;
        instance = this;
        typefaces = new HashMap<>();
    }

    /**
     * Example: "Title;12" looks up "Title", then tries fonts/Title.ttf in the assets. A null spec
     * returns null. Each attempt that throws falls through to the next one. If the last attempt
     * also fails, its stack trace is printed, null is returned and nothing is cached, so the next
     * call tries all four again.
     */
    public Typeface loadTypeface(String s)
    {
        Typeface typeface = null;
        if (s != null)
        {
            String as[] = s.split(";");
            if (typefaces.containsKey(as[0]))
            {
                typeface = typefaces.get(as[0]);
            } else
            {
                // try assets first, then the app's files directory; .ttf before .otf
                try
                {
                    typeface = Typeface.createFromAsset(DynamicActivity.instance.getAssets(), (new StringBuilder()).append("fonts/").append(as[0]).append(".ttf").toString());
                    typefaces.put(as[0], typeface);
                    return typeface;
                }
                catch (Exception exception3) { }
                try
                {
                    typeface = Typeface.createFromAsset(DynamicActivity.instance.getAssets(), (new StringBuilder()).append("fonts/").append(as[0]).append(".otf").toString());
                    typefaces.put(as[0], typeface);
                    return typeface;
                }
                catch (Exception exception2) { }
                try
                {
                    typeface = Typeface.createFromFile((new StringBuilder()).append(context.getFilesDir().getPath()).append(File.separator).append(as[0]).append(".ttf").toString());
                    typefaces.put(as[0], typeface);
                    return typeface;
                }
                catch (Exception exception1) { }
                try
                {
                    typeface = Typeface.createFromFile((new StringBuilder()).append(context.getFilesDir().getPath()).append(File.separator).append(as[0]).append(".otf").toString());
                    typefaces.put(as[0], typeface);
                }
                catch (Exception exception)
                {
                    exception.printStackTrace();
                }
            }
        }
        return typeface;
    }
}
