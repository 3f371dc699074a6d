// Stand-in for WebRTC's MediaStreamTrack: holds the track id and enabled flag; carries no media.
package org.webrtc;

public class MediaStreamTrack {
    final String id;
    boolean enabled = true;

    MediaStreamTrack(String id) {
        this.id = id;
    }

    public boolean setEnabled(boolean enable) {
        enabled = enable;
        return true;
    }

    /** dispose(): the stand-in holds no native track, so there is nothing to free. */
    public void dispose() {
    }
}
