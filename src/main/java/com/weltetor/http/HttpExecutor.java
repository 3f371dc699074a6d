package com.weltetor.http;

import c.ad;

import com.weltetor.query.LabelProvider;
import com.weltetor.request.RestModel;

import java.io.IOException;

/**
 * The HTTP response body text is returned as the label.
 */
public class HttpExecutor implements LabelProvider {

    @Override
    public String getLabel(RestModel request) {
        RequestBuilder builder = new RequestBuilder(request);

        try {
            // Each call makes a new builder and a new client.
            ad response = builder.createClient().a(builder.build()).b();
            if (!response.d()) {
                response.h().close();
                throw new RuntimeException("Http request failed:" + response.c());
            }

            String responseBody = response.h().g();

            return responseBody;


        } catch (IOException e) {
            // The IOException is printed, then rethrown unchecked.
            e.printStackTrace();
            throw new RuntimeException(e);
        }
    }
}
