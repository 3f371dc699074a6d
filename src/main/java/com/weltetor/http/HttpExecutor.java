/*
 * Sends a RestModel request synchronously with OkHttp and returns the whole response body as a
 * string. Both non-success status codes and IOException become RuntimeException.
 */
package com.weltetor.http;

import okhttp3.Response;

import com.weltetor.query.LabelProvider;
import com.weltetor.request.RestModel;

import java.io.IOException;

public class HttpExecutor implements LabelProvider {

    @Override
    public String getLabel(RestModel request) {
        RequestBuilder builder = new RequestBuilder(request);

        try {
            Response response = builder.createClient().newCall(builder.build()).execute();
            // Any status outside 200 to 299 closes the body and reports the code, so 404 gives
            // "Http request failed:404".
            if (!response.isSuccessful()) {
                response.body().close();
                throw new RuntimeException("Http request failed:" + response.code());
            }

            String responseBody = response.body().string();

            return responseBody;


        } catch (IOException e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
