// Stand-in for WebRTC's SessionDescription: holds the type and the SDP text.
package org.webrtc;

import java.util.Locale;

public class SessionDescription {
    /**
     * WebRTC's PRANSWER is absent, so "pranswer" makes fromCanonicalForm throw.
     */
    public enum Type {
        OFFER, ANSWER;

        public String canonicalForm() {
            return name().toLowerCase(Locale.US);
        }

        public static Type fromCanonicalForm(String canonical) {
            return Type.valueOf(canonical.toUpperCase(Locale.US));
        }
    }

    public final Type type;
    public final String description;

    public SessionDescription(Type type, String description) {
        this.type = type;
        this.description = description;
    }
}
