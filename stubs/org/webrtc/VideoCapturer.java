// Stand-in for WebRTC's VideoCapturer: a plain object; no camera is opened.
package org.webrtc;

public class VideoCapturer {
}
