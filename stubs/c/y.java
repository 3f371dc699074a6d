// Stand-in for OkHttp 3's OkHttpClient (obfuscated name), wrapping okhttp3.OkHttpClient.
package c;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;

public class y {
    private final OkHttpClient client;

    y(OkHttpClient client) {
        this.client = client;
    }

    public e a(ab request) {
        return new e(client.newCall(request.request));
    }

    // Stand-in for OkHttpClient.Builder.
    public static class a_2 {
        private final OkHttpClient.Builder builder = new OkHttpClient.Builder();

        public a_2 a(long timeout, TimeUnit unit) {
            builder.connectTimeout(timeout, unit);
            return this;
        }

        public a_2 b(long timeout, TimeUnit unit) {
            builder.readTimeout(timeout, unit);
            return this;
        }

        public y c() {
            return new y(builder.build());
        }
    }
}
