// Stand-in for OkHttp 3's Credentials (obfuscated name), handing work to okhttp3.Credentials.
package c;

import okhttp3.Credentials;

public final class o {
    private o() {
    }

    public static String a(String userName, String password) {
        return Credentials.basic(userName, password);
    }
}
