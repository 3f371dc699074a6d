/*
 * Web view client that logs navigation, page loads and load errors, and forwards each event to an
 * optional listener; a null listener only skips the forwarding. Navigation decisions stay with the
 * base class.
 */
package com.quaberix.flexcoder2.items.web;

import android.graphics.Bitmap;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaberix.flexcoder2.log.Logger;

public class LoggingWebViewClient  extends WebViewClient{
    /**
     * Filled in order with the error code, description and failing URL to make one log line.
     */
    private final String errorFormat =  "Code = %d, Desc = %s, Url = %s";
    private WebViewListener listener;

    public LoggingWebViewClient(WebViewListener webViewListener) {
        listener = webViewListener;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logDebug("WebViewDefaultClient_shouldOverrideUrlLoading; url => " + url);

        if (listener != null) {
            listener.onUrlOverride(url);
        }

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.logDebug("WebViewDefaultClient_shouldOverrideUrlLoading; url => " + url);

        if (listener != null) {
            listener.onPageStarted2(url);
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logDebug("WebViewDefaultClient_shouldOverrideUrlLoading; url => " + url);

        if (listener != null) {
            listener.onPageFinished2(url);
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        String msg = String.format(errorFormat, errorCode, description, failingUrl);
        Logger.logError("WebViewDefaultClient_onReceivedError; error detail => "  +msg);

        if (listener != null) {
            listener.onError(errorCode, description, failingUrl);
        }
    }

    /**
     * WebViewAdapter supplies empty defaults for every method here except onPageFinished2.
     */
    public interface WebViewListener {
        public void onUrlOverride(String url);
        public void onError(int errorCode, String description, String failingUrl);
        public void onPageStarted2(String url);
        public void onPageFinished2(String url);
    }
}
