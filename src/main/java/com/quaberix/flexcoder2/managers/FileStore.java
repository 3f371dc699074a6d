/*
 * Reads and writes serialized objects, raw bytes and bitmaps as files in the app's private storage
 * through one shared instance. The streams are kept in instance fields that every method shares.
 * Each method ends by calling closeStreams, which closes whichever of those fields are set.
 * Failures are caught inside each method: the reads return null, writeBitmap returns false, and
 * the other writes print the stack trace.
 */
package com.quaberix.flexcoder2.managers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quaberix.flexcoder2.log.CommonUtils;
import com.quaberix.flexcoder2.log.ExceptionFormatter;
import com.quaberix.flexcoder2.log.Logger;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class FileStore
{

    private static FileStore instance;
    private FileOutputStream fileOutput;
    private ObjectOutputStream objectOutput;
    private FileInputStream fileInput;
    private ObjectInputStream objectInput;
    private BufferedInputStream bufferedInput;
    public Context context;

    private FileStore(Context context1)
    {
        context = context1;
    }

    /**
     * The context is used only when the instance is first created; later calls with another
     * context still get the first one.
     */
    public static synchronized FileStore getInstance(Context context1)
    {
        if (CommonUtils.isNull(instance))
        {
            instance = new FileStore(context1);
        }
        return instance;
    }

    public static synchronized void release()
    {
        CommonUtils.clearReference(instance);
        instance = null;
    }

    public void writeObject(String s, Object obj)
    {
        Logger.logTrace(FileStore.class.getName(), "writeObject", (new StringBuilder()).append("fileName = ").append(s).toString(), 0);
        try
        {
            // Mode 0 is Context.MODE_PRIVATE, which replaces any existing file of this name. The
            // object must be Serializable; otherwise writeObject throws, the error is printed, and
            // the file may be left empty or partial.
            fileOutput = context.openFileOutput(s, 0);
            objectOutput = new ObjectOutputStream(fileOutput);
            objectOutput.writeObject(obj);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            closeStreams();
        }
    }

    public void writeBytes(String s, byte abyte0[])
    {
        Logger.logTrace(FileStore.class.getName(), "writeObject", (new StringBuilder()).append("fileName = ").append(s).toString(), 0);
        try
        {
            fileOutput = context.openFileOutput(s, 0);
            fileOutput.write(abyte0);
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            closeStreams();
        }
    }

    /**
     * Returns null when the file is missing, unreadable, or holds a class that cannot be loaded;
     * the caller must cast the result.
     */
    public Object readObject(String s)
    {
        Logger.logTrace(FileStore.class.getName(), "readObject", (new StringBuilder()).append("fileName = ").append(s).toString(), 0);
        Object obj;
        try
        {
            fileInput = context.openFileInput(s);
            objectInput = new ObjectInputStream(fileInput);
            obj = objectInput.readObject();
            return obj;
        }
        catch (Exception exception)
        {
            exception.printStackTrace();
        }
        finally
        {
            closeStreams();
        }
        return null;
    }

    public synchronized boolean writeBitmap(String s, Bitmap bitmap)
    {
        Logger.logTrace(FileStore.class.getName(), "writeBitmap", (new StringBuilder()).append("fileName = ").append(s).toString(), 0);
        boolean flag = true;
        try
        {
            // only the last path segment is used as the file name
            String as[] = s.split("/");
            fileOutput = context.openFileOutput(as[as.length - 1], 0);
            // PNG is lossless, so the quality value 90 does not change the output; compress
            // returns false on failure, and that false is returned.
            flag = bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 90, fileOutput);
            System.out.println((new StringBuilder()).append(s).append(" : ").append(flag).toString());
        }
        catch (Exception exception)
        {
            System.out.println((new StringBuilder()).append("file exception : ").append(s).toString());
            flag = false;
            Logger.logTrace(FileStore.class.getName(), "writeBitmap", (new StringBuilder()).append("exception = ").append(ExceptionFormatter.format(exception)).toString(), 0);
        }
        finally
        {
            closeStreams();
        }
        return flag;
    }

    /**
     * Uses the same last-segment file name as writeBitmap, so "a/b/logo.png" is read from the
     * private file "logo.png". RGB_565 stores two bytes per pixel and drops alpha. Returns null on
     * any exception or when the data cannot be decoded.
     */
    public Bitmap readBitmap(String s)
    {
        Logger.logTrace(FileStore.class.getName(), "readBitmap", (new StringBuilder()).append("fileName = ").append(s).toString(), 0);
        try
        {
            String as[] = s.split("/");
            fileInput = context.openFileInput(as[as.length - 1]);
            android.graphics.BitmapFactory.Options options = new android.graphics.BitmapFactory.Options();
            options.inPreferredConfig = android.graphics.Bitmap.Config.RGB_565;
            return BitmapFactory.decodeStream(fileInput, null, options);
        }
        catch (Exception exception)
        {
            return null;
        }
        finally
        {
            closeStreams();
        }
    }

    /**
     * Each close has its own try, so a failing close does not stop the others; errors are ignored,
     * and the fields keep their references.
     */
    public void closeStreams()
    {
        Logger.logDebug("closing streams");
        try
        {
            if (fileOutput != null)
            {
                fileOutput.close();
            }
        }
        catch (Exception exception) { }
        try
        {
            if (objectOutput != null)
            {
                objectOutput.close();
            }
        }
        catch (Exception exception1) { }
        try
        {
            if (fileInput != null)
            {
                fileInput.close();
            }
        }
        catch (Exception exception2) { }
        try
        {
            if (objectInput != null)
            {
                objectInput.close();
            }
        }
        catch (Exception exception3) { }
        try
        {
            if (bufferedInput != null)
            {
                bufferedInput.close();
            }
        }
        catch (Exception exception4) { }
    }
}
