// Stand-in for WebRTC's IceCandidate: holds sdpMid (a), sdpMLineIndex and the candidate line (c).
package org.webrtc;

public class IceCandidate {
    public final String a;
    public final int sdpMLineIndex;
    public final String c;

    public IceCandidate(String sdpMid, int sdpMLineIndex, String sdp) {
        this.a = sdpMid;
        this.sdpMLineIndex = sdpMLineIndex;
        this.c = sdp;
    }
}
