/*
 * Reads the current URL of the WebItem bound to WEBVIEW and returns the value of the query
 * parameter named by the Parameter binding's text. A missing binding, a non-web component or any
 * parse failure ends in the catch, which prints the exception and returns null.
 */
package com.quaberix.flexcoder2.actions;

import android.content.Context;
import android.net.Uri;

import com.quaberix.flexcoder2.items.Action;
import com.quaberix.flexcoder2.items.BaseItem;
import com.quaberix.flexcoder2.items.ItemBinding;
import com.quaberix.flexcoder2.items.WebItem;

public class WebViewQueryAction extends Action{

    private final String webViewKey = "WEBVIEW";
    private final String parameterKey = "Parameter";

    public WebViewQueryAction(Context context) {
        super(context, getUrlQueryParameter);

    }

    @Override
    public String perform() {
        String value = null;
        try {

            ItemBinding webViewBinding = findRequiredItem(webViewKey);
            ItemBinding parameterBinding = findRequiredItem(parameterKey);

            WebItem webItem = asWebView(webViewBinding);

            String url = webItem.getCurrentUrl();
            String parameterName = parameterBinding.getTextValue();

            Uri uri = Uri.parse(url);
            // getQueryParameter decodes the value and returns null when the parameter is absent.
            // For a URL ending in ?id=7&x=1 and parameter id, the result is "7". It throws for
            // non-hierarchical URIs, and the catch handles that.
            value = uri.getQueryParameter(parameterName);

            return value;

        } catch (Exception e) {

            e.printStackTrace();
            return value;

        }
    }

    /**
     * Throws instead of returning null, so perform falls into its catch and returns null.
     */
    private ItemBinding findRequiredItem(String key) {
        ItemBinding binding = findProperty(key);

        if (binding == null) {

            throw new IllegalArgumentException();

        } else {

            return binding;

        }
    }

    private WebItem asWebView(ItemBinding binding) {
        BaseItem targetComponent = binding.getComponent();
        // A null component and any non-WebItem both end in IllegalStateException.
        if (targetComponent == null || !(targetComponent instanceof WebItem)) {
            throw new IllegalStateException();
        } else {
            return (WebItem) targetComponent;
        }
    }

    public String attachEvents() {
        return webViewKey;
    }

    public String getParameterKey() {
        return parameterKey;
    }
}
