/*
 * Installs a process-wide handler for uncaught exceptions that logs the error, writes its message
 * and stack frames to ERRORlog.txt in a quaberixERROR folder on external storage, and then ends
 * the process. getErrorLogFile builds that path and creates the folder; both write methods use it,
 * each overwriting the file and deleting it if the write fails.
 */
package com.quaberix.flexcoder2.activities;

import android.app.Application;
import android.net.Uri;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;

public class RootApplication extends Application {

    @Override
    public void onCreate() {
        // Replaces the default handler instead of chaining to it, so the system crash handling
        // does not run.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {

            @Override
            public void uncaughtException(Thread t, Throwable e) {
                Log.e("ERROR",e.getMessage() + "");
                handleUncaughtException(t, e);


            }
        });
    }

    public void handleUncaughtException(Thread thread, Throwable error) {

        error.printStackTrace();
        // Arrays.toString joins the frames in brackets, separated by commas; causes of the error
        // are not written.
        writeTextToFile(error.getMessage()+" "+java.util.Arrays.toString(error.getStackTrace()), "ERRORlog.txt");

        // Exit status 1 ends the process right after the log is written.
        System.exit(1);
    }

    public boolean writeThrowableToFile(Throwable log, String filename) {

        File file = getErrorLogFile(filename);

        // Wrapping the throwable makes the printed trace list it under "Caused by", with its own
        // causes too.
        Exception exception = new Exception(log);

        StringWriter exceptionStringWriter = new StringWriter();
        PrintWriter exceptionPrintWriter = new PrintWriter(exceptionStringWriter);
        exception.printStackTrace(exceptionPrintWriter);
        String exceptionString = exceptionStringWriter.toString();

        try {
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(exceptionString.getBytes());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    public boolean writeTextToFile(String logText, String filename) {

        // Percent-encoding turns a slash into %2F, so a name cannot add directory levels;
        // "ERRORlog.txt" stays unchanged.
        filename = Uri.encode(filename);

        File file = getErrorLogFile(filename);


        try {
            try (FileOutputStream f = new FileOutputStream(file)) {
                f.write(logText.getBytes());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
            return false;
        }
    }

    public static File getErrorLogFile(String filename) {
        File parentDirectory = Environment.getExternalStorageDirectory();
        String directoryName = "quaberixERROR/";
        File file;

        // A failure to create the folder is ignored, and the File is returned whether or not the
        // folder exists.
        try {
            File directory = new File((parentDirectory.getAbsolutePath()+"/"+directoryName));
            directory.mkdirs();
        } catch (Exception e) {
        }

        file = new File(parentDirectory, directoryName + filename);
        return file;
    }

}
