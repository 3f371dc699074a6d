// Stand-in for OkHttp 3's MediaType (obfuscated name), wrapping okhttp3.MediaType.
package c;

import okhttp3.MediaType;

public final class w {
    final MediaType type;

    w(MediaType type) {
        this.type = type;
    }
}
