// Stand-in for WebRTC's MediaConstraints: holds the mandatory and optional key/value pairs.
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

    public final List<KeyValuePair> mandatory = new LinkedList<KeyValuePair>();
    public final List<KeyValuePair> optional = new LinkedList<KeyValuePair>();

    /**
     * Only the first pair with the key decides, mandatory before optional.
     */
    boolean isTrue(String key) {
        for (KeyValuePair p : mandatory) if (p.key.equals(key)) return "true".equals(p.value);
        for (KeyValuePair p : optional) if (p.key.equals(key)) return "true".equals(p.value);
        return false;
    }
}
