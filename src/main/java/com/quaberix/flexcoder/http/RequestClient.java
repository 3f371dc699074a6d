/*
 * Runs GET and POST calls on pooled worker threads and sends their results to the main thread.
 * start adds each Request to a per-Context list under the map's lock, posts onStart, and hands the
 * Request to the executor. Request.run opens the connection, writes the body, reads the reply,
 * posts onSuccess or onFailure through its own post, and always ends in finished, which takes it
 * off the list. cancelRequests takes a context's list off the map and marks each Request as
 * cancelled, so every callback that has not run yet is dropped.
 */
package com.quaberix.flexcoder.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.message.BasicHeader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs GET and POST requests on background threads over HttpURLConnection and calls the
 * RequestCallback back on the main thread. Requests are grouped by the Context that started them,
 * so cancelRequests can stop them.
 */
public class RequestClient {

    /**
     * The same 15 s as the other HTTP client of the project (com.weltetor.http.RequestBuilder).
     */
    private static final int TIMEOUT = 15 * 1000;
    /**
     * A cached pool starts a thread for each request that finds no idle thread, so concurrent
     * requests never queue behind one another.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Weak keys let a Context that is no longer referenced be collected along with its list; every
     * read and write of the map holds its lock.
     */
    private static final Map<Context, List<Request>> requests = new WeakHashMap<>();
    /**
     * Created lazily on first start, under the same lock, and bound to the main looper.
     */
    private static Handler handler;

    public static void get(Context context, String url, Header[] headers, RequestCallback callback) {
        start(context, new Request("GET", url, null, headers, callback));
    }

    public static void post(Context context, String url, HttpEntity body, Header[] headers, RequestCallback callback) {
        start(context, new Request("POST", url, body, headers, callback));
    }

    /**
     * Stops every request started with this context; their callbacks are not called any more.
     */
    public static void cancelRequests(Context context) {
        // The list is removed under the lock, but the requests are cancelled outside it. After
        // that, finished finds no list for these requests and does nothing.
        List<Request> list;
        synchronized (requests) {
            list = requests.remove(context);
        }
        if (list != null) {
            for (Request request : list) {
                request.cancel();
            }
        }
    }

    /**
     * The request is registered before it is executed, so a cancelRequests made right after start
     * still reaches it.
     */
    private static void start(Context context, final Request request) {
        request.context = context;
        synchronized (requests) {
            if (handler == null)
                handler = new Handler(Looper.getMainLooper());
            List<Request> list = requests.get(context);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(context, list);
            }
            list.add(request);
        }
        // onStart is posted to the main handler before the worker can post a result, so it runs
        // first.
        request.post(new Runnable() {
            @Override
            public void run() {
                request.callback.onStart();
            }
        });
        executor.execute(request);
    }

    /**
     * An emptied list is dropped, so the map only holds contexts with requests still running.
     */
    private static void finished(Request request) {
        synchronized (requests) {
            List<Request> list = requests.get(request.context);
            if (list != null) {
                list.remove(request);
                if (list.isEmpty())
                    requests.remove(request.context);
            }
        }
    }

    private static class Request implements Runnable {
        final String method, url;
        final HttpEntity body;
        final Header[] headers;
        final RequestCallback callback;
        Context context;
        /**
         * Written by cancel on the calling thread and read on the worker and main threads, so it
         * is volatile.
         */
        volatile boolean cancelled;
        /**
         * Published so that cancel can disconnect a worker blocked on network I/O. The worker then
         * throws, and the failure it posts is dropped.
         */
        volatile HttpURLConnection connection;

        Request(String method, String url, HttpEntity body, Header[] headers, RequestCallback callback) {
            this.method = method;
            this.url = url;
            this.body = body;
            this.headers = headers;
            this.callback = callback;
        }

        void cancel() {
            cancelled = true;
            HttpURLConnection c = connection;
            if (c != null)
                c.disconnect();
        }

        /**
         * Runs r on the main thread unless the request has been cancelled by then.
         */
        void post(final Runnable r) {
            // The flag is checked when the runnable runs on the main thread, not when it is
            // posted, so a cancel in between still silences the callback.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (!cancelled)
                        r.run();
                }
            });
        }

        @Override
        public void run() {
            try {
                HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
                // The connection is stored before the flag is checked, and cancel sets the flag
                // before reading the connection. Whichever order the two threads take, either run
                // returns here or cancel disconnects.
                connection = c;
                if (cancelled)
                    return;
                c.setRequestMethod(method);
                c.setConnectTimeout(TIMEOUT);
                c.setReadTimeout(TIMEOUT);
                if (headers != null) {
                    for (Header h : headers) {
                        c.setRequestProperty(h.getName(), h.getValue());
                    }
                }
                if (body != null) {
                    c.setDoOutput(true);
                    if (body.getContentType() != null)
                        c.setRequestProperty("Content-Type", body.getContentType().getValue());
                    // A known length (0 or more) is sent in fixed-length mode. A negative, unknown
                    // length is sent chunked, and 0 there picks the default chunk size.
                    long length = body.getContentLength();
                    if (length >= 0)
                        c.setFixedLengthStreamingMode(length);
                    else
                        c.setChunkedStreamingMode(0);
                    OutputStream out = c.getOutputStream();
                    try {
                        body.writeTo(out);
                    } finally {
                        out.close();
                    }
                }
                final int status = c.getResponseCode();
                // Replies of 400 and above come from the error stream, which may be null; read
                // turns null into an empty body.
                InputStream in = status >= 400 ? c.getErrorStream() : c.getInputStream();
                // Body, headers and status message are read before disconnect, since the
                // connection is closed after that.
                final byte[] response = read(in);
                final Header[] responseHeaders = responseHeaders(c);
                final String message = c.getResponseMessage();
                c.disconnect();
                // Only 200 to 299 count as success. A 304 reply, for example, goes to onFailure
                // with "HTTP 304 Not Modified" and an empty body text.
                if (status >= 200 && status < 300) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(status, responseHeaders, response);
                        }
                    });
                } else {
                    final IOException error = new IOException("HTTP " + status + " " + message);
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The body is decoded with the platform default charset.
                            callback.onFailure(error, new String(response));
                        }
                    });
                }
            } catch (final Exception e) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(e, null);
                    }
                });
            } finally {
                // This runs on every path, including the early return for a cancelled request.
                finished(this);
            }
        }

        /**
         * A null stream gives an empty array, so callers get "" and never null.
         */
        private static byte[] read(InputStream in) throws IOException {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            if (in == null)
                return bytes.toByteArray();
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            return bytes.toByteArray();
        }

        /**
         * Each value of a repeated header becomes its own Header; two Set-Cookie lines, for
         * example, give two entries.
         */
        private static Header[] responseHeaders(HttpURLConnection c) {
            List<Header> list = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : c.getHeaderFields().entrySet()) {
                // The status line is listed under a null name.
                if (field.getKey() == null)
                    continue;
                for (String value : field.getValue()) {
                    list.add(new BasicHeader(field.getKey(), value));
                }
            }
            return list.toArray(new Header[0]);
        }
    }
}
