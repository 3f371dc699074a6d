package com.weltetor.http;

import c.ab;
import c.ac;
import c.o;
import c.x;
import c.y;

import com.weltetor.request.AuthType;
import com.weltetor.request.FormDataBody;
import com.weltetor.request.HttpMethod;
import com.weltetor.request.RawBody;
import com.weltetor.request.RestModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Turns one RestModel into a request. The builders are fields, so every build() call adds to the
 * same builder state.
 */
public class RequestBuilder {
    public static final String AUTHORIZATION_HEADER = "Authorization";
    private final RestModel request;

    ab.a_2 requestBuilder = new ab.a_2();
    y.a_2 clientBuilder = new y.a_2();

    public RequestBuilder(RestModel request) {
        this.request = request;
    }

    /**
     * Steps run in this order: URL, auth header, model headers, then a body for POST only. Other
     * methods get no body.
     */
    public ab build() {
        requestBuilder.a(request.getUrl().expand());
        // Any auth type other than NONE goes to addBasicAuth, which throws unless the type is
        // BASIC_AUTHENTICATION.
        if (hasAuthentication()) {
            addBasicAuth();
        }

        addHeaders();
        if (request.getMethod() == HttpMethod.POST) {
            addBody();
        }

        return requestBuilder.d();
    }

    private void addHeaders() {
        Map<String, String> headerMap = request.getHeaders().getHeaderValues();
        // Headers are added in the map's iteration order.
        for (String h : headerMap.keySet()) {
            requestBuilder.a(h, headerMap.get(h));
        }
    }

    public y createClient() {
        return clientBuilder
                .a(15, TimeUnit.SECONDS)
                .b(15, TimeUnit.SECONDS)
                .c();
    }


    private void addBasicAuth() {
        // Only basic authentication is handled, so any other non-NONE type fails the whole build.
        if (request.getAuthentication().getType() != AuthType.BASIC_AUTHENTICATION) {
            throw new RuntimeException("Invalid authentication type");
        }

        String encodedBytes = o.a(request.getAuthentication().getUsername(), request.getAuthentication().getPassword());

        requestBuilder.a(AUTHORIZATION_HEADER, encodedBytes).d();
    }

    private boolean hasAuthentication() {
        return request.getAuthentication().getType() != AuthType.NONE;
    }

    private void addBody() {
        ac body;

        // Raw takes priority when both isRaw and isForm are true.
        if (request.getBody().getBodyHolder().isRaw()) {
            body = createRawBody(request.getBody().getBodyHolder().asRaw());
        } else if (request.getBody().getBodyHolder().isForm()) {
            body = createFormBody(request.getBody().getBodyHolder().asForm());
        } else {
            // neither raw nor form data: send an empty body
            body = createEmptyBody();
        }

        requestBuilder.a(body);
    }

    private ac createRawBody(RawBody rawBody) {
        return ac.a(null, rawBody.render());
    }

    private ac createFormBody(FormDataBody formData) {
        x.a_2 formBody = new x.a_2();
        formBody.a(x.e);
        Map<String, String> fields = formData.getValues();

        for (String key : fields.keySet()) {
            formBody.a(key, fields.get(key));
        }

        return formBody.a();
    }

    private ac createEmptyBody() {
        // A zero-length body.
        return ac.a(null, new byte[0]);
    }
}
