// Stand-in for WebRTC's SdpObserver callback interface.
package org.webrtc;

public interface SdpObserver {
    void onCreateSuccess(SessionDescription sdp);

    /** onSetSuccess */
    void a();

    /** onCreateFailure */
    void a(String error);

    /** onSetFailure */
    void b(String error);
}
