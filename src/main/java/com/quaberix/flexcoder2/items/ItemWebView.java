/*
 * WebView subclass that displays a WebItem inside its own frame tree. The view sits in a content
 * frame beside a hidden black container that takes over for full-screen custom views. Its page
 * client routes links through the item's ON_SHOULD_OPEN_URL event and hands tel: links to the
 * dialer. It can also resize the item to the content height after a page loads. Its chrome client
 * swaps custom views in and out and runs a file chooser through DynamicActivity. Both clients
 * forward their callbacks to the optional logging listeners, and getLayout returns the root frame.
 */
package com.quaberix.flexcoder2.items;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.quaberix.flexcoder2.activities.DynamicActivity;
import com.quaberix.flexcoder2.items.web.LoggingWebChromeClient;
import com.quaberix.flexcoder2.items.web.LoggingWebViewClient;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ItemWebView extends WebView {
    /**
     * One shared fill-parent params object, used to add the wrapper frame to the root layout.
     */
    static final FrameLayout.LayoutParams FILL_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

    /**
     * Root of the frame tree built by initLayout; this view ends up two frames below it.
     */
    private FrameLayout layout;
    private FrameLayout contentFrame;
    private FrameLayout wrapperFrame;
    private Context context;
    /**
     * Added to wrapperFrame after contentFrame, so it lies over the web content; it stays GONE
     * with a black background until a custom view is shown.
     */
    private FrameLayout customViewContainer;
    /**
     * Non-null only while a custom view is on screen; hasCustomView and the back key both check
     * it.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    private ChromeClient chromeClient;

    /**
     * Builds the tree root layout → wrapperFrame → contentFrame (holding this view) plus
     * customViewContainer, then installs the clients and settings. A view can have only one
     * parent, so this must run once per instance. The constructor calls it after storing item and
     * listeners, because the clients read them.
     */
    public void initLayout(Context context) {

        this.context = context;
        layout = new FrameLayout(context);

        wrapperFrame = new FrameLayout(this.context);
        RelativeLayout.LayoutParams wrapperFrameParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        wrapperFrame.setLayoutParams(wrapperFrameParams);

        contentFrame = new FrameLayout(this.context);
        RelativeLayout.LayoutParams containerCSV = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        contentFrame.setLayoutParams(containerCSV);
        wrapperFrame.addView(contentFrame);

        customViewContainer = new FrameLayout(this.context);
        RelativeLayout.LayoutParams containerCustomViewContainer = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        customViewContainer.setLayoutParams(containerCustomViewContainer);
        customViewContainer.setVisibility(View.GONE);
        customViewContainer.setBackgroundColor(Color.BLACK);
        wrapperFrame.addView(customViewContainer);
        layout.addView(wrapperFrame, FILL_PARAMS);
        chromeClient = new ChromeClient();
        setWebChromeClient(chromeClient);
        setupWebViewClient();
        // Narrow columns with overview mode fit pages to the view width; JavaScript, automatic
        // image loading and file access are switched on.
        WebSettings webSettings = getSettings();
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        contentFrame.addView(this);
    }

    /**
     * Same value as getVerticalScrollRange: the content height in pixels.
     */
    public int getScrollHeight(){
        return getVerticalScrollRange();
    }

    /**
     * The client is set through runOnUiThread on DynamicActivity.instance, which must exist. From
     * the UI thread it is set at once; from any other thread it is set later.
     */
    public void setupWebViewClient()
    {
        DynamicActivity.instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setWebViewClient(new PageClient());
            }
        });
    }

    private class PageClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            if (url == null) {
                return item != null && !item.shouldOpenUrl;
            }
            // tel: links go to the dialer through DynamicActivity, the current page is reloaded,
            // and the navigation is always consumed.
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                DynamicActivity.instance.startActivity(intent);
                webView.reload();
                return true;
            } else {

                // The url goes into item.extra before ON_SHOULD_OPEN_URL fires, so event handlers
                // can read it and may clear shouldOpenUrl. The item is asked to load the url
                // whatever the flag says. The flag then decides whether the logging listener hears
                // of the url and whether true is returned. Example: a handler sets shouldOpenUrl
                // to false, so the listener is skipped and true is returned.
                item.extra = url;
                item.performEvent(EventBinding.ON_SHOULD_OPEN_URL);
                if(item != null)
                    item.loadUrl(url);
                if (pageListener != null) {

                    if (item == null || item.shouldOpenUrl){
                        pageListener.shouldOverrideUrlLoading(webView, url);
                    }
                }
                if (item != null && !item.shouldOpenUrl) {
                    return true;
                }
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (pageListener != null) {
                pageListener.onPageStarted(view, url, favicon);
            }

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (item != null){
                item.hideProgress();
            }
            if (pageListener != null) {
                pageListener.onPageFinished(view, url);
            }
            if (item.isUrl && item.heightItem.wrapContent && item.height != item.getWrapContentHeight()) {
                setItemHeight(getVerticalScrollRange());
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

    }

    /**
     * Item and listeners are stored before initLayout because the clients it installs read them.
     * Either listener may be null, since every use of them is null-checked.
     */
    public ItemWebView(Context context, WebItem item, LoggingWebViewClient listenerOne, LoggingWebChromeClient listenerTwo) {
        super(context);
        this.item = item;
        chromeListener = listenerTwo;
        pageListener = listenerOne;
        initLayout(context);
    }
    private LoggingWebChromeClient chromeListener;
    private LoggingWebViewClient pageListener;
    private WebItem item;

    public FrameLayout getLayout() {
        return layout;
    }
    static final String LOG_TAG = "embed";

    public boolean hasCustomView() {
        return customView != null;
    }

    /**
     * Delegates to the chrome client, which does nothing when no custom view is showing.
     */
    public void hideCustomView() {
        chromeClient.onHideCustomView();
    }

    // True when no history entry other than "default.aspx" or "#" pages lies behind the current one
    private boolean isAtStart() {
        String[] blockedUrlPrefixes = {"default.aspx", "#"};

        WebBackForwardList mWebBackForwardList = copyBackForwardList();
        // A list with one entry, or a current index of 0, has nothing behind it, so true is
        // returned directly.
        if (mWebBackForwardList.getSize() != 1 && mWebBackForwardList.getCurrentIndex() != 0) {
            // Starting from the current index, one is subtracted for each earlier entry whose URL
            // ends with a listed string; reaching zero means nothing else lies behind. Example:
            // history default.aspx, page#, current (index 2) gives 2 - 2 = 0 and true; if the
            // middle entry were /news, the index stays at 1 and the result is false.
            int index = mWebBackForwardList.getCurrentIndex();
            for (int i = 1; i < mWebBackForwardList.getCurrentIndex() + 1; i++) {
                String url = mWebBackForwardList.getItemAtIndex(mWebBackForwardList.getCurrentIndex() - i).getUrl();
                for (int x = 0; x < blockedUrlPrefixes.length; x++) {
                    if (url.endsWith(blockedUrlPrefixes[x])) {
                        index -= 1;
                    }
                }
            }
            if (index <= 0) {
                return true;
            }
            return false;
        }
        return true;
    }

    /**
     * On each redraw request, a non-URL item in wrap-content mode whose height is still 0 receives
     * its wrap-content height once that height is positive. Its text is then set again with a
     * trailing space appended. URL items are sized in onPageFinished instead. item must be
     * non-null here.
     */
    @Override
    public void invalidate() {
        super.invalidate();

        if (!this.item.isUrl) {
            if (this.item.heightItem.wrapContent && this.item.height == 0) {
                if (this.item.getWrapContentHeight() > 0) {
                    setItemHeight(this.item.getWrapContentHeight());
                    this.item.setText(this.item.getText() + " ");
                }
            }
        }
    }

    /**
     * The parent's children are refreshed first. The item's layout params then get the new height
     * in pixels and are reapplied, which requests a new layout.
     */
    public void setItemHeight(int height) {
        this.item.parent.refreshChildren();
        ViewGroup.LayoutParams params = this.item.getLayoutParams();
        params.height = height;
        this.item.setLayoutParams(params);
    }

    /**
     * Back moves within web history only while no custom view is up, WebView can go back and
     * isAtStart is false. Returning true consumes the key; otherwise the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && customView == null && canGoBack()) {
            if (!isAtStart()) {
                goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Exposes the protected computeVerticalScrollRange, the total content height in pixels.
     */
    public int getVerticalScrollRange() {
        return computeVerticalScrollRange();
    }

    /**
     * Registers itself as DynamicActivity's activity result handler when it opens a file chooser,
     * so the chosen file comes back through onActivityResult.
     */
    private class ChromeClient extends WebChromeClient implements ActivityResultListener {

        private View videoView;
        private Bitmap videoPoster;

        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            Log.i(LOG_TAG, "here in on ShowCustomView");
            // The web view is hidden before the check, so when a second request is refused it
            // stays hidden behind the custom view already showing.
            ItemWebView.this.setVisibility(View.GONE);

            // if a view already exists then immediately terminate the new one
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            // The view fills the black container, and the callback is kept so onHideCustomView can
            // tell WebView when the view is dismissed.
            customViewContainer.addView(view);
            customView = view;
            customViewCallback = callback;
            customViewContainer.setVisibility(View.VISIBLE);
        }

        @Override
        public void onHideCustomView() {
            Log.i(LOG_TAG, "here is on hide custom view");

            if (customView == null) {
                return;
            }
            // hide the custom view
            customView.setVisibility(View.GONE);
            // remove the custom view from its container
            customViewContainer.removeView(customView);
            // Clearing the field lets hasCustomView report false and re-enables back navigation;
            // WebView is told last, and then the web view is shown again.
            customView = null;

            customViewContainer.setVisibility(View.GONE);
            customViewCallback.onCustomViewHidden();
            ItemWebView.this.setVisibility(View.VISIBLE);
        }

        @Override
        public View getVideoLoadingProgressView() {
            return new ProgressBar(context);
        }

        @Override
        public void onProgressChanged(WebView view, int progress) {
            if (chromeListener != null) {
                chromeListener.onProgressChanged(view, progress);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (chromeListener != null) {
                chromeListener.onConsoleMessage(consoleMessage);
            }
            // The listener only observes; the base result is returned either way.
            return super.onConsoleMessage(consoleMessage);
        }

        /**
         * WebView's pending callback for the open chooser; onActivityResult answers it and then
         * clears it.
         */
        private ValueCallback<Uri[]> filePathCallback;
        /**
         * file: URI string of the temp photo, used as the result when the camera returns no
         * intent.
         */
        private String cameraPhotoPath;
        /**
         * Request code that onActivityResult matches to recognise this chooser's result.
         */
        private static final int REQUEST_FILE_CHOOSER = 1122;

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams fileChooserParams) {
            // A chooser that is still pending is answered with null, meaning cancelled, before the
            // new callback replaces it.
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }
            filePathCallback = callback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // When some app handles image capture, a temp file is created for the photo; if
            // creation fails, the camera intent is dropped.
            if (takePictureIntent.resolveActivity(DynamicActivity.instance.getPackageManager()) != null) {
                // create the file where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", cameraPhotoPath);
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
                // continue only if the file was successfully created
                if (photoFile != null) {
                    // The file: scheme is kept so that Uri.parse in onActivityResult turns the
                    // string back into a file Uri.
                    cameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                } else {
                    takePictureIntent = null;
                }
            }

            // The chooser's main target is a picker for any MIME type; the camera intent, when
            // kept, is offered as an extra initial choice.
            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.setType("*/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Dosya Seçiniz");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // Set before starting the activity so the result is routed here; returning true tells
            // WebView its callback will be answered.
            DynamicActivity.instance.activityResultHandler = this;
            DynamicActivity.instance.startActivityForResult(chooserIntent, REQUEST_FILE_CHOOSER);

            return true;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent intent) {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && requestCode == REQUEST_FILE_CHOOSER) {
                Uri[] results = null;

                // check that the response is a good one
                if (resultCode == Activity.RESULT_OK) {
                    if (intent == null) {
                        // if there is not data, then we may have taken a photo
                        if (cameraPhotoPath != null) {
                            results = new Uri[]{Uri.parse(cameraPhotoPath)};
                        }
                    } else {
                        String dataString = intent.getDataString();
                        if (dataString != null) {
                            results = new Uri[]{Uri.parse(dataString)};
                        }
                    }
                }
                filePathCallback.onReceiveValue(results);
                filePathCallback = null;
            }
        }

        /**
         * The file name is JPEG_ plus a yyyyMMdd_HHmmss timestamp and an underscore, after which
         * createTempFile adds a unique part and .jpg. The file goes in the shared Pictures
         * directory, and an IOException is raised when it cannot be created.
         */
        private File createImageFile() throws IOException {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            String imageFileName = "JPEG_" + timeStamp + "_";
            File storageDir = Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES
            );
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        }
        
    }
}
