// Stand-in for WebRTC's VideoSource: holds its capturer and constraints and a running flag; no frames.
package org.webrtc;

public class VideoSource {
    final VideoCapturer capturer;
    final MediaConstraints constraints;
    boolean running = true;

    VideoSource(VideoCapturer capturer, MediaConstraints constraints) {
        this.capturer = capturer;
        this.constraints = constraints;
    }

    public void dispose() {
        running = false;
    }

    public void restart() {
        running = true;
    }

    public void stop() {
        running = false;
    }
}
