// Stand-in for OkHttp 3's ResponseBody (obfuscated name), wrapping okhttp3.ResponseBody.
package c;

import okhttp3.ResponseBody;

import java.io.IOException;

public class ae {
    private final ResponseBody body;

    ae(ResponseBody body) {
        this.body = body;
    }

    public String g() throws IOException {
        return body.string();
    }

    public void close() {
        body.close();
    }
}
