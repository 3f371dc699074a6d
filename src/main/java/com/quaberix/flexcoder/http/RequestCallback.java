package com.quaberix.flexcoder.http;

import org.apache.http.Header;

/**
 * Receives the outcome of one RequestClient request, on the main thread. onStart comes first,
 * then onSuccess for a 2xx reply or onFailure for anything else. A cancelled request calls
 * nothing further.
 */
public interface RequestCallback {

    void onStart();

    void onSuccess(int statusCode, Header[] headers, byte[] responseBody);

    /**
     * content is the reply body as text, or null when no reply arrived.
     */
    void onFailure(Throwable error, String content);
}
