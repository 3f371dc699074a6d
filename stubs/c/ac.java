// Stand-in for OkHttp 3's RequestBody (obfuscated name), wrapping okhttp3.RequestBody.
package c;

import okhttp3.RequestBody;

public class ac {
    final RequestBody body;

    ac(RequestBody body) {
        this.body = body;
    }

    public static ac a(w type, byte[] content) {
        return new ac(RequestBody.create(type == null ? null : type.type, content));
    }

    public static ac a(w type, String content) {
        return new ac(RequestBody.create(type == null ? null : type.type, content));
    }
}
