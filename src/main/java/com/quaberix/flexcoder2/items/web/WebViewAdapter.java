/*
 * Empty defaults for three listener callbacks, leaving only onPageFinished2 for a subclass to
 * implement.
 */
package com.quaberix.flexcoder2.items.web;

public abstract class WebViewAdapter implements LoggingWebViewClient.WebViewListener {
    @Override
    public void onUrlOverride(String url) {

    }

    @Override
    public void onError(int statusCode, String description, String url) {
        
    }


    @Override
    public void onPageStarted2(String url) {

    }
}
