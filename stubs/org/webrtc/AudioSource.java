// Stand-in for WebRTC's AudioSource: holds its constraints; no microphone is opened.
package org.webrtc;

public class AudioSource {
    final MediaConstraints constraints;

    AudioSource(MediaConstraints constraints) {
        this.constraints = constraints;
    }
}
