// Stand-in for WebRTC's VideoCapturerAndroid: holds the camera name it is given; no camera is opened.
package org.webrtc;

public class VideoCapturerAndroid extends VideoCapturer {
    final String deviceName;

    private VideoCapturerAndroid(String deviceName) {
        this.deviceName = deviceName;
    }

    public static VideoCapturerAndroid create(String deviceName) {
        return new VideoCapturerAndroid(deviceName);
    }
}
