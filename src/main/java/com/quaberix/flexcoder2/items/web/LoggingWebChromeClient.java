/*
 * Copies a web view's load progress and JavaScript console output into Logger. Console errors go
 * to the error level and all other levels to debug, and the base class results are still returned.
 */
package com.quaberix.flexcoder2.items.web;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.quaberix.flexcoder2.log.Logger;

public class LoggingWebChromeClient extends WebChromeClient {
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        Logger.logDebug("WebViewChromeClient_ProgressChanged; progress => " + newProgress);
        super.onProgressChanged(view, newProgress);
    }
    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String msg = consoleMessage.message();


        if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
            Logger.logError(msg);
        }
        else {
            Logger.logDebug(msg);
        }

        return super.onConsoleMessage(consoleMessage);

    }
}
