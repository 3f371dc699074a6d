// Stand-in for OkHttp 3's Response (obfuscated name), wrapping okhttp3.Response.
package c;

import okhttp3.Response;

public class ad {
    private final Response response;

    ad(Response response) {
        this.response = response;
    }

    public int c() {
        return response.code();
    }

    public boolean d() {
        return response.isSuccessful();
    }

    public ae h() {
        return new ae(response.body());
    }
}
