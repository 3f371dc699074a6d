// Stand-in for WebRTC's PeerConnection: holds streams, descriptions and ICE candidates it is given and answers
// createOffer/createAnswer with an SDP built from them; no network or media.
package org.webrtc;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

public class PeerConnection {

    public static class IceServer {
        final String uri;
        final String username;
        final String password;

        public IceServer(String uri) {
            this(uri, "", "");
        }

        public IceServer(String uri, String username, String password) {
            this.uri = uri;
            this.username = username;
            this.password = password;
        }
    }

    public enum SignalingState { STABLE, HAVE_LOCAL_OFFER, HAVE_REMOTE_OFFER, CLOSED }

    public enum IceConnectionState { DISCONNECTED }

    public enum IceGatheringState { }

    public interface Observer {
        void onSignalingChange(SignalingState state);

        void onIceConnectionChange(IceConnectionState state);

        void onIceConnectionReceivingChange(boolean receiving);

        void onIceGatheringChange(IceGatheringState state);

        void onIceCandidate(IceCandidate candidate);

        void onAddStream(MediaStream stream);

        void onRemoveStream(MediaStream stream);

        void onDataChannel(DataChannel dataChannel);

        void onRenegotiationNeeded();
    }

    final List<IceServer> iceServers;
    final MediaConstraints constraints;
    private final Observer observer;
    private final List<MediaStream> streams = new LinkedList<MediaStream>();
    private final List<IceCandidate> remoteCandidates = new LinkedList<IceCandidate>();
    private final long sessionId = new Random().nextLong() & Long.MAX_VALUE;
    private int sdpVersion;
    private SessionDescription local;
    private SessionDescription remote;
    private SignalingState state = SignalingState.STABLE;

    PeerConnection(List<IceServer> iceServers, MediaConstraints constraints, Observer observer) {
        this.iceServers = iceServers;
        this.constraints = constraints;
        this.observer = observer;
    }

    public boolean addStream(MediaStream stream) {
        streams.add(stream);
        observer.onRenegotiationNeeded();
        return true;
    }

    public void removeStream(MediaStream stream) {
        streams.remove(stream);
    }

    /**
     * The observer gets onCreateSuccess at once, inside this call, where WebRTC answers later on
     * its signalling thread; no ICE candidates are gathered here, so onIceCandidate is never
     * called.
     */
    public void createOffer(SdpObserver sdpObserver, MediaConstraints offerConstraints) {
        List<String> kinds = new ArrayList<String>();
        if (sends("audio") || offerConstraints.isTrue("OfferToReceiveAudio")) kinds.add("audio");
        if (sends("video") || offerConstraints.isTrue("OfferToReceiveVideo")) kinds.add("video");
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.OFFER, describe(kinds)));
    }

    /**
     * The media kinds are taken from the offer's m= lines, and answerConstraints is ignored.
     */
    public void createAnswer(SdpObserver sdpObserver, MediaConstraints answerConstraints) {
        if (remote == null || remote.type != SessionDescription.Type.OFFER) {
            sdpObserver.onCreateFailure("no remote offer to answer");
            return;
        }
        List<String> kinds = new ArrayList<String>();
        for (String line : remote.description.split("\r?\n")) {
            if (line.startsWith("m=")) kinds.add(line.substring(2).split(" ")[0]);
        }
        sdpObserver.onCreateSuccess(new SessionDescription(SessionDescription.Type.ANSWER, describe(kinds)));
    }

    /**
     * This takes any description without parsing it and always reports onSetSuccess, whereas
     * WebRTC rejects malformed SDP through onSetFailure.
     */
    public void setLocalDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        local = sdp;
        signal(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_LOCAL_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public void setRemoteDescription(SdpObserver sdpObserver, SessionDescription sdp) {
        remote = sdp;
        signal(sdp.type == SessionDescription.Type.OFFER ? SignalingState.HAVE_REMOTE_OFFER : SignalingState.STABLE);
        sdpObserver.onSetSuccess();
    }

    public SessionDescription getRemoteDescription() {
        return remote;
    }

    public boolean addIceCandidate(IceCandidate candidate) {
        if (remote == null) return false;
        return remoteCandidates.add(candidate);
    }

    public void close() {
        signal(SignalingState.CLOSED);
    }

    public void dispose() {
        close();
    }

    private void signal(SignalingState next) {
        if (next == state) return;
        state = next;
        observer.onSignalingChange(next);
    }

    private boolean sends(String kind) {
        for (MediaStream s : streams) {
            if (!(kind.equals("audio") ? s.audioTracks : s.videoTracks).isEmpty()) return true;
        }
        return false;
    }

    /**
     * The SDP built here has no ICE credentials, fingerprint or candidates, unlike the SDP that
     * WebRTC generates.
     */
    private String describe(List<String> kinds) {
        StringBuilder sdp = new StringBuilder("v=0\r\no=- ").append(sessionId).append(' ').append(++sdpVersion)
                .append(" IN IP4 127.0.0.1\r\ns=-\r\nt=0 0\r\n");
        for (String kind : kinds) {
            boolean audio = kind.equals("audio");
            sdp.append("m=").append(kind).append(audio ? " 9 UDP/TLS/RTP/SAVPF 111\r\n" : " 9 UDP/TLS/RTP/SAVPF 100\r\n")
                    .append("c=IN IP4 0.0.0.0\r\na=mid:").append(kind).append("\r\n")
                    .append(audio ? "a=rtpmap:111 opus/48000/2\r\n" : "a=rtpmap:100 VP8/90000\r\n");
            for (MediaStream s : streams) {
                for (MediaStreamTrack t : audio ? s.audioTracks : s.videoTracks) {
                    sdp.append("a=msid:").append(s.label).append(' ').append(t.id).append("\r\n");
                }
            }
            sdp.append(sends(kind) ? "a=sendrecv\r\n" : "a=recvonly\r\n");
        }
        return sdp.toString();
    }
}
