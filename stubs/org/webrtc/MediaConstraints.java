// Stand-in for WebRTC's MediaConstraints: holds the mandatory (a) and optional (b) key/value pairs.
package org.webrtc;

import java.util.LinkedList;
import java.util.List;

public class MediaConstraints {
    public static class KeyValuePair {
        final String key;
        final String value;

        public KeyValuePair(String key, String value) {
            this.key = key;
            this.value = value;
        }
    }

    public final List<KeyValuePair> a = new LinkedList<KeyValuePair>();
    public final List<KeyValuePair> b = new LinkedList<KeyValuePair>();

    boolean isTrue(String key) {
        for (KeyValuePair p : a) if (p.key.equals(key)) return "true".equals(p.value);
        for (KeyValuePair p : b) if (p.key.equals(key)) return "true".equals(p.value);
        return false;
    }
}
