// Stand-in for OkHttp 3's Request (obfuscated name), wrapping okhttp3.Request.
package c;

import okhttp3.Request;

public class ab {
    final Request request;

    ab(Request request) {
        this.request = request;
    }

    // Stand-in for Request.Builder.
    public static class a_2 {
        private final Request.Builder builder = new Request.Builder();

        public a_2 a(String url) {
            builder.url(url);
            return this;
        }

        public a_2 a(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a_2 a(ac body) {
            builder.post(body.body);
            return this;
        }

        public ab d() {
            return new ab(builder.build());
        }
    }
}
