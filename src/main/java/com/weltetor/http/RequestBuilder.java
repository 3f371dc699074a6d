/*
 * Turns a RestModel into an OkHttp Request and client. build() sets the expanded URL, adds a Basic
 * Authorization header when authentication is not NONE, copies the model's headers, and attaches a
 * body only for POST, so other methods go out without one. The Request.Builder field is filled in
 * place, so each instance serves one request, as HttpExecutor uses it.
 */
package com.weltetor.http;

import okhttp3.Credentials;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import com.weltetor.request.AuthType;
import com.weltetor.request.FormDataBody;
import com.weltetor.request.HttpMethod;
import com.weltetor.request.RawBody;
import com.weltetor.request.RestModel;

import java.util.Map;
import java.util.concurrent.TimeUnit;

public class RequestBuilder {
    public static final String AUTHORIZATION_HEADER = "Authorization";
    private final RestModel request;

    Request.Builder requestBuilder = new Request.Builder();
    OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

    public RequestBuilder(RestModel request) {
        this.request = request;
    }

    public Request build() {
        requestBuilder.url(request.getUrl().expand());
        if (hasAuthentication()) {
            addBasicAuth();
        }

        // Headers are set after authentication, and header() replaces same-named values, so a
        // model header named Authorization overrides the Basic credentials.
        addHeaders();
        if (request.getMethod() == HttpMethod.POST) {
            addBody();
        }

        return requestBuilder.build();
    }

    private void addHeaders() {
        Map<String, String> headerMap = request.getHeaders().getHeaderValues();
        for (String h : headerMap.keySet()) {
            requestBuilder.header(h, headerMap.get(h));
        }
    }

    /**
     * Connect and read each time out after 15 seconds; each call builds a new client from the same
     * builder.
     */
    public OkHttpClient createClient() {
        return clientBuilder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
    }


    private void addBasicAuth() {
        // Any type other than NONE and BASIC_AUTHENTICATION ends here, since build calls this only
        // when the type is not NONE.
        if (request.getAuthentication().getType() != AuthType.BASIC_AUTHENTICATION) {
            throw new RuntimeException("Invalid authentication type");
        }

        String encodedBytes = Credentials.basic(request.getAuthentication().getUsername(), request.getAuthentication().getPassword());

        requestBuilder.header(AUTHORIZATION_HEADER, encodedBytes).build();
    }

    private boolean hasAuthentication() {
        return request.getAuthentication().getType() != AuthType.NONE;
    }

    private void addBody() {
        RequestBody body;

        // Raw takes priority when both isRaw and isForm are true.
        if (request.getBody().getBodyHolder().isRaw()) {
            body = createRawBody(request.getBody().getBodyHolder().asRaw());
        } else if (request.getBody().getBodyHolder().isForm()) {
            body = createFormBody(request.getBody().getBodyHolder().asForm());
        } else {
            // neither raw nor form data: send an empty body
            body = createEmptyBody();
        }

        requestBuilder.post(body);
    }

    private RequestBody createRawBody(RawBody rawBody) {
        // With a null media type, OkHttp encodes the rendered text as UTF-8 and sends no
        // Content-Type.
        return RequestBody.create(null, rawBody.render());
    }

    private RequestBody createFormBody(FormDataBody formData) {
        MultipartBody.Builder formBody = new MultipartBody.Builder();
        formBody.setType(MultipartBody.FORM);
        Map<String, String> fields = formData.getValues();

        for (String key : fields.keySet()) {
            // Each map entry becomes one form-data part; an empty map makes
            // MultipartBody.Builder.build throw IllegalStateException.
            formBody.addFormDataPart(key, fields.get(key));
        }

        return formBody.build();
    }

    private RequestBody createEmptyBody() {
        return RequestBody.create(null, new byte[0]);
    }
}
