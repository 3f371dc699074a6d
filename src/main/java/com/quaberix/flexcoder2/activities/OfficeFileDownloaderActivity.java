/*
 * Downloads the file named by the "url" extra while a progress bar fills, then hands the saved
 * path to DynamicActivity. onCreate checks external storage read and write permission and either
 * starts a DownloadTask at once or asks PermissionManager with code 1006, resuming through
 * onResult. The task does an HTTP GET in doInBackground, streams the body to disk and publishes
 * percentage progress. After a success, a reused file or an IOException it calls
 * onDownloadFinished, which reads the shared downloadStatus field to choose between opening the
 * file, showing the error dialog, or doing nothing for a cancel.
 */
package com.quaberix.flexcoder2.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaberix.flexcoder2.managers.GeneralUtils;
import com.quaberix.flexcoder2.managers.PermissionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads the "url" extra into the "quaberix" folder on external storage and opens it through
 * DynamicActivity.instance.openFile. An error dialog is shown on failure.
 */
public class OfficeFileDownloaderActivity extends Activity implements PermissionManager.PermissionCallback {

    private ProgressBar progressBar;
    private TextView loadingTextView;
    /**
     * Kept so onResult can start the same download once permission arrives.
     */
    String downloadUrl;
    String fileName;
    /**
     * Incremented once per download run; nothing in this file reads it.
     */
    static int downloadCount;
    /**
     * Static, so getDownloadedFilePath still returns the last path from inside the Runnable posted
     * to DynamicActivity.
     */
    private static String downloadedFilePath;
    boolean enabled = true;
    private final String errorMessage = "HATA: Dosya indirilemedi..";
    private final String okLabel = "TAMAM";
    /**
     * Null until startDownload runs; cancelDownload checks for that before touching it.
     */
    DownloadTask downloadTask;
    /**
     * Written by the background task and by cancelDownload on the UI thread; onDownloadFinished
     * reads it to decide what the user sees.
     */
    private DownloadStatus downloadStatus = DownloadStatus.DOWNLOAD_SUCCESS;
    int progress;

    /**
     * SUCCESS doubles as the in-progress state: each run starts there, and onDownloadFinished
     * treats it as a finished download.
     */
    public enum DownloadStatus {
        DOWNLOAD_SUCCESS,
        DOWNLOAD_ERROR,
        DOWNLOAD_CANCEL
    }

    static String getDownloadedFilePath() {
        return downloadedFilePath;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Comes before setContentView because requestWindowFeature must be called before content
        // is added to the window.
        enterFullScreen();
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout.office_file_viewer);
        progressBar = (ProgressBar) findViewById(ResourceIds.Id.downloadingProgressBar);
        loadingTextView = (TextView) findViewById(ResourceIds.Id.textViewLoading);
        downloadUrl = getIntent().getExtras().getString("url");

        if (PermissionManager.areAllGranted(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
            startDownload(downloadUrl);
        } else {
            PermissionManager.callback = this;
            PermissionManager.start(this, 1006, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
        }

    }

    @Override
    public void onResult(boolean success, int requestCode, String[] grantedPermissions) {
        PermissionManager.callback = null;
        if (success && requestCode == 1006) {
            Log.e("ImageCaptureActivity", "File Download permissions granted");
            startDownload(downloadUrl);
        } else {
            finish();
        }
    }

    public void enterFullScreen() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void startDownload(String url) {
        // A new task is built on each call, since an AsyncTask instance can be executed only once.
        downloadTask = new DownloadTask(progressBar);
        downloadTask.execute(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes the activity once more after cancelDownload has already
        // asked to finish.
        cancelDownload();
        super.onBackPressed();
    }

    /**
     * Disconnecting makes the blocking read throw an IOException. That exception then sees CANCEL
     * and stays silent. Any exception here, such as a download with no connection yet, is
     * only logged, and the activity finishes either way.
     */
    private void cancelDownload() {
        try {
            if (downloadTask != null) {
                this.downloadStatus = DownloadStatus.DOWNLOAD_CANCEL;
                downloadTask.connection.disconnect();
                downloadTask.cancel(true);
                // The partial file is removed so that a later download of the same name does not
                // hit the non-empty-file shortcut and open a truncated file.
                if (downloadTask.filePath != null) {
                    new File(downloadTask.filePath).delete();
                }
                finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        finish();
    }

    private class DownloadTask extends AsyncTask<String, Integer, Void> {
        int attempts = 0;
        public HttpURLConnection connection;
        /**
         * Written on the background thread and read by cancelDownload on the UI thread; volatile
         * makes the write visible there.
         */
        volatile String filePath;
        /**
         * Reset at the start of every run and set only when an IOException is caught.
         */
        private boolean failed = false;
        ProgressBar progressBar;

        public DownloadTask(ProgressBar progressBar) {
            this.progressBar = progressBar;
        }


        protected void onPreExecute() {
        }

        protected Void doInBackground(String... params) {
            FileOutputStream fos = null;
            InputStream is = null;
            try {
                // Each run starts at SUCCESS; only the catch block or cancelDownload change it.
                OfficeFileDownloaderActivity.this.downloadStatus = DownloadStatus.DOWNLOAD_SUCCESS;
                failed = false;
                URL url = new URL(params[0]);
                Log.i("UI", url.toString());
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();

                // -1 when the server sends no length, and then no progress is published below.
                int fileLength = connection.getContentLength();

                String PATH = Environment.getExternalStorageDirectory() + "/quaberix/";
                File file = new File(PATH);
                file.mkdirs();
                fileName = "Track";
                downloadCount++;
                // The last path segment becomes the name: a URL whose path ends in
                // /docs/report.docx saves as report.docx under the quaberix folder.
                fileName = params[0].substring(params[0].lastIndexOf("/") + 1);
                downloadedFilePath = PATH + fileName;
                filePath = PATH + fileName;

                // An already downloaded file is opened without downloading it again
                File outputFile = new File(file, fileName);
                // length() is 0 for a missing file, so only a non-empty one is reused; the
                // connection opened above is still closed in finally.
                if (outputFile.length() > 0) {
                    onDownloadFinished();
                    return null;
                }

                fos = new FileOutputStream(outputFile);
                is = connection.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                long total = 0;

                while ((len1 = is.read(buffer)) != -1) {
                    total += len1;
                    if (fileLength > 0) {
                        // The product is taken in long before dividing: 512000 bytes read of
                        // 1024000 gives 51200000 / 1024000 = 50.
                        progress = (int) (total * 100 / fileLength);
                        publishProgress(progress);
                    }
                    fos.write(buffer, 0, len1);
                }
                // Streams are closed before the file is opened so its contents are complete; the
                // quiet closes in finally then handle streams left open by an exception.
                fos.close();
                is.close();
                onDownloadFinished();
            } catch (IOException e) {
                failed = true;
                if (downloadStatus == DownloadStatus.DOWNLOAD_SUCCESS) {
                    OfficeFileDownloaderActivity.this.downloadStatus = DownloadStatus.DOWNLOAD_ERROR;
                }
                e.printStackTrace();
                // filePath is still null when the failure comes before the name is worked out, for
                // example while connecting.
                if (filePath != null) {
                    new File(filePath).delete();
                }
                onDownloadFinished();
            } finally {
                GeneralUtils.closeQuietly(fos);
                GeneralUtils.closeQuietly(is);
                if (connection != null) {
                    connection.disconnect();
                }
            }
            return null;
        }

        /**
         * Called on the background thread, so both branches post to the UI thread through
         * DynamicActivity.instance; a CANCEL status posts nothing.
         */
        protected void onDownloadFinished() {
            if (OfficeFileDownloaderActivity.this.downloadStatus == OfficeFileDownloaderActivity.DownloadStatus.DOWNLOAD_SUCCESS) {
                DynamicActivity.instance.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            // finish runs only when openFile returns normally; if it throws, the
                            // trace is printed and this activity stays on the progress screen.
                            DynamicActivity.instance.openFile(getDownloadedFilePath());
                            finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else if (OfficeFileDownloaderActivity.this.downloadStatus == OfficeFileDownloaderActivity.DownloadStatus.DOWNLOAD_ERROR) {
                DynamicActivity.instance.runOnUiThread(new Runnable() {
                    public void run() {
                        progressBar.setVisibility(View.GONE);
                        showErrorDialog();
                    }
                });
            }

        }

        /**
         * AsyncTask runs this on the UI thread with the value passed to publishProgress.
         */
        protected void onProgressUpdate(Integer... progress) {
            progressBar.setProgress(progress[0]);
        }

        public boolean isFailed() {
            return failed;
        }

        public void setFailed(boolean failed) {
            this.failed = failed;
        }
    }

    private void showErrorDialog() {
        // The error text goes in the title, and the single button finishes the activity.
        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle(errorMessage);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, okLabel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }
}
