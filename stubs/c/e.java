// Stand-in for OkHttp 3's Call (obfuscated name), wrapping okhttp3.Call.
package c;

import okhttp3.Call;

import java.io.IOException;

public class e {
    private final Call call;

    e(Call call) {
        this.call = call;
    }

    public ad b() throws IOException {
        return new ad(call.execute());
    }
}
