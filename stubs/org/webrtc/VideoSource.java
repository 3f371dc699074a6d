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

    /** dispose */
    public void b() {
        running = false;
    }

    /** restart */
    public void c() {
        running = true;
    }

    /** stop */
    public void d() {
        running = false;
    }
}
