/*
 * Runs WebRTC video calls over a signaling socket. It builds the peer connection factory, the ICE
 * server list and the local camera and microphone stream, and keeps one CallConnection per remote
 * user in a static map. Call-control and SDP messages go out as JSON envelopes. The static
 * CommandHandler classes each take a remote user id and payload, look up that user's connection,
 * and drive offer, answer and candidate exchange or tear the call down. Every outcome reaches the
 * UI through the single static CallListener, while removeCall closes a connection, drops it from
 * the map and frees its slot.
 */
package com.quaberix.flexcoder2.items.signal;

import android.content.Context;
import android.hardware.Camera;
import android.util.Log;

import com.quaberix.flexcoder2.activities.DynamicActivity;

import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;
import org.webrtc.AudioSource;
import org.webrtc.AudioTrack;
import org.webrtc.DataChannel;
import org.webrtc.IceCandidate;
import org.webrtc.MediaConstraints;
import org.webrtc.MediaStream;
import org.webrtc.PeerConnection;
import org.webrtc.PeerConnectionFactory;
import org.webrtc.SdpObserver;
import org.webrtc.SessionDescription;
import org.webrtc.VideoCapturer;
import org.webrtc.VideoCapturerAndroid;
import org.webrtc.VideoSource;
import org.webrtc.VideoTrack;

public class CallManager implements SignalingClient.ConnectionCallback
{
    /**
     * Holds one flag per slot, with as many slots as MAX_CALLS. A slot is marked in
     * createConnection and freed in removeCall.
     */
    public static boolean slotInUse[] = new boolean[1];
    /**
     * Keyed by remote user id, so a second connection for the same user replaces the first in the
     * map. It is static so the command classes can reach it.
     */
    public static HashMap<String,CallConnection> connections = new HashMap<String, CallConnection>();

    /**
     * Static and shared by every instance and command class, so setListener and initialize replace
     * it for all of them.
     */
    public static CallListener listener;

    public PeerConnectionFactory factory;
    public VideoSource videoSource;
    public AudioSource audioSource;
    public MediaStream localStream;
    public CallConfig config;

    private SignalingClient idGenerator;
    private SignalingClient.ConnectionCallback callbacks;

    /**
     * Shared by every peer connection, offer and answer. The constructor appends the
     * receive-audio, receive-video and DTLS-SRTP entries to it.
     */
    public static MediaConstraints mediaConstraints = new MediaConstraints();

    /**
     * findFreeSlot returns this value itself to signal that no slot is free.
     */
    public static final int MAX_CALLS = 1;
    private final static String TAG = "testtest";


    public LinkedList<PeerConnection.IceServer> iceServers = new LinkedList<PeerConnection.IceServer>();

    /**
     * Also starts the signaling connection. Its connect and ready events come back through
     * onConnected and onReady, which forward them to callbacks.
     */
    public CallManager(String stunServer, String turnServer, String backupTurnServer, String turnUsername, String turnPassword, String signalingUrl, String nickName,SignalingClient.ConnectionCallback callbacks) {

        this.callbacks = callbacks;

        // Globals must be initialised before the factory is constructed. initialize repeats both
        // steps using the configured hardware acceleration flag.
        PeerConnectionFactory.initializeAndroidGlobals(DynamicActivity.instance,true,true,false);
        factory = new PeerConnectionFactory();

        idGenerator = new SignalingClient(signalingUrl, nickName, this,this);

        // Adds the STUN server first, then the main and backup TURN servers, which share one user
        // name and password.
        iceServers.add(new PeerConnection.IceServer(stunServer));
        iceServers.add(new PeerConnection.IceServer(turnServer, turnUsername, turnPassword));
        iceServers.add(new PeerConnection.IceServer(backupTurnServer, turnUsername, turnPassword));

        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveAudio", "true"));
        mediaConstraints.mandatory.add(new MediaConstraints.KeyValuePair("OfferToReceiveVideo", "true"));
        mediaConstraints.optional.add(new MediaConstraints.KeyValuePair("DtlsSrtpKeyAgreement", "true"));
    }

    @Override
    public void onConnected()
    {
        callbacks.onConnected();
    }

    @Override
    public void onReady()
    {
        callbacks.onReady();
    }

    public void setListener(CallListener selfListener) {
        this.listener = selfListener;
    }

    /**
     * Wraps the payload in an envelope holding the destination, the upper-cased type and the
     * project id from VoipItem. Any exception inside is caught and printed, so callers see none
     * from this body.
     */
    public void sendMessage(String dst, String type, JSONObject payload) throws JSONException {
        try {
            JSONObject ob = new JSONObject();
            ob.put("dst", dst);
            ob.put("type", type.toUpperCase());
            ob.put("ProjectID", VoipItem.projectId);
            ob.put("payload",payload);
            idGenerator.getSocket().send(ob.toString());
            Log.e(TAG,"send " + ob.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registers this user with the signaling server. Unlike sendMessage, it has no payload object
     * and puts every field at the top level.
     */
    public void sendRegister(String projectId,String nickName,String visibleName,String pushToken) {
        try {
            JSONObject ob = new JSONObject();
            ob.put("type", "REGISTER");
            ob.put("ProjectID", projectId);
            ob.put("UserID", nickName);
            ob.put("VisibleName", visibleName);
            ob.put("PushToken", pushToken);
            ob.put("OSType", "2");
            idGenerator.getSocket().send(ob.toString());
            Log.e(TAG,"send " + ob.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Sends dst a notice that this user is online. OnlineReceivedCommand starts an offer to the
     * user id it is given.
     */
    public void sendOnline(String dst) {
        try {
            JSONObject obj = new JSONObject();
            obj.put("type", "ONLINE");
            obj.put("dst", dst);
            idGenerator.getSocket().send(obj.toString());
            Log.e(TAG,"send " + obj.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callPeer(String callUrl) {
        // Any existing call is ended first, so with MAX_CALLS at 1 the slot search below can find
        // slot 0 free.
        endAllCalls();
        int slot = findFreeSlot();
        // A result equal to MAX_CALLS means no slot was free, and the call is skipped without a
        // listener event.
        if(slot!=MAX_CALLS)
        {
            CallConnection call = createConnection(callUrl, slot);
            try {
                // The local stream is attached before the offer is created so the offer covers
                // outgoing media. createLocalStream should have run first to build localStream.
                call.peerConnection.addStream(localStream);
                // The connection was just stored under callUrl, which the command uses as the map
                // key to find it.
                new CreateOfferCommand().handle(callUrl,new JSONObject());
                listener.onOutgoingCall(callUrl);
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Answers every stored offer. For each connection it attaches the local stream and builds the
     * answer from the offer payload that OfferReceivedCommand saved.
     */
    public void answerPendingCalls() {
        try {
            for(CallConnection call : connections.values()) {
                call.peerConnection.addStream(localStream);
                new CreateAnswerCommand().handle(call.remoteUserId,call.offerPayload);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each call is removed locally (the listener is told, the peer connection is closed and the
     * slot is freed) before ENDCALL goes to its remote user. The methods below follow the same
     * pattern with REJECT, TIMEOUT and CANCEL, or BUSY for a single user.
     */
    public void endAllCalls() {
        try {
            Collection<CallConnection> calls = connections.values();
            for(CallConnection call : calls) {
                removeCall(call.remoteUserId);

                JSONObject o = new JSONObject();
                sendMessage(call.remoteUserId,"ENDCALL",o);
            }

        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void rejectAllCalls() {
        try {
            Collection<CallConnection> calls = connections.values();
            for(CallConnection call : calls) {
                removeCall(call.remoteUserId);

                JSONObject o = new JSONObject();
                sendMessage(call.remoteUserId,"REJECT",o);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes any connection for dst (nothing happens if none exists) and then sends it BUSY.
     */
    public void sendBusy(String dst) {
        try {
            removeCall(dst);
            JSONObject o = new JSONObject();
            sendMessage(dst,"BUSY",o);
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void timeoutAllCalls() {
        try {
            Collection<CallConnection> calls = connections.values();
            for(CallConnection call : calls) {
                removeCall(call.remoteUserId);

                JSONObject o = new JSONObject();
                sendMessage(call.remoteUserId,"TIMEOUT",o);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    public void cancelAllCalls() {
        try {
            Collection<CallConnection> calls = connections.values();
            for(CallConnection call : calls) {
                removeCall(call.remoteUserId);

                JSONObject o = new JSONObject();
                sendMessage(call.remoteUserId,"CANCEL",o);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The map insert and the slot flag are set under the class lock, which is the same lock the
     * static synchronized removeCall takes.
     */
    public CallConnection createConnection(String remoteUserId,int slot) {
        CallConnection call = new CallConnection(remoteUserId, slot);
        synchronized (CallManager.class) {
            connections.put(remoteUserId,call);
            slotInUse[slot]=true;
        }
        return call;
    }

    /**
     * Unknown ids return quietly. The listener hears onError with the slot before the peer
     * connection is closed and the slot is freed.
     */
    public static synchronized void removeCall(String remoteUserId) {
        CallConnection call = connections.get(remoteUserId);
        if(call==null) {
            return;
        }
        listener.onError(call.slot);

        call.peerConnection.close();
        connections.remove(call.remoteUserId);
        slotInUse[call.slot]=false;
    }

    /**
     * Must run before createLocalStream, which reads the config stored here. It also rebuilds the
     * factory with the configured video hardware acceleration.
     */
    public void initialize(CallListener selfListener, Context context, CallConfig config) {
        this.listener = selfListener;
        this.config = config;

        PeerConnectionFactory.initializeAndroidGlobals(context, true, true, config.videoHwAcceleration);
        factory = new PeerConnectionFactory();
    }

    public void startVideo() {
        if(videoSource!=null) {
            videoSource.restart();
        }
    }

    public void stopVideo() {
        if(videoSource!=null) {
            videoSource.stop();
        }
    }

    /**
     * Disposes every peer connection, then the video source and the factory, and finally closes
     * the signaling socket.
     */
    public void disconnect() {
        for(CallConnection call : connections.values()) {
            call.peerConnection.dispose();
        }
        if(videoSource!=null) {
            videoSource.dispose();
        }
        factory.dispose();
        idGenerator.getSocket().close();
    }

    /**
     * Returns the first free slot index, or MAX_CALLS when all are taken, so with one slot the
     * result is 0 or 1.
     */
    public int findFreeSlot() {
        for(int x=0;x<MAX_CALLS;x++) {
            if(!slotInUse[x]) {
                return x;
            }
        }
        return MAX_CALLS;
    }

    /**
     * Swaps the camera by replacing every video track with one from the chosen camera. It then
     * removes and re-adds the stream on each peer connection so each one picks up the new track.
     */
    public void updateStreams(boolean isFront) {

        if(localStream!=null) {
            for(VideoTrack track : localStream.videoTracks) {
                localStream.removeTrack(track);
                track.dispose();
            }
            VideoTrack localVideoTrack = createVideoTrack(isFront);
            localStream.addTrack(localVideoTrack);

            listener.onLocalStream(localStream);
        }

        // update stream
        for(CallConnection call : connections.values()) {
            call.peerConnection.removeStream(localStream);
            call.peerConnection.addStream(localStream);
        }
    }

    public void pauseVideo() {
        if(videoSource!=null) {
            videoSource.stop();
        }
    }

    public void restartVideo() {
        if(videoSource!=null) {
            videoSource.restart();
        }
    }

    public void enableAudioTracks() {
        if(localStream != null) {
            for(AudioTrack track : localStream.audioTracks) {
                track.setEnabled(true);
            }
        }
    }

    public void disableAudioTracks() {
        if(localStream != null) {
            for(AudioTrack track : localStream.audioTracks) {
                track.setEnabled(false);
            }
        }
    }

    /**
     * Reuses the existing stream and drops its old video tracks. It then adds video and audio
     * tracks as the stored config enables them and hands the stream to the listener.
     */
    public void createLocalStream() {
        if(localStream == null) {
            localStream = factory.createLocalMediaStream("ARDAMS");
        }

        for(VideoTrack track : localStream.videoTracks) {
            localStream.removeTrack(track);
            track.dispose();
        }

        if(config.videoEnabled) {
            VideoTrack localVideoTrack = createVideoTrack(config.frontCamera);
            localStream.addTrack(localVideoTrack);
        }

        if(config.audioEnabled) {
            audioSource = factory.createAudioSource(new MediaConstraints());
            AudioTrack localAudioTrack = factory.createAudioTrack("ARDAMSa0", audioSource);
            localStream.addTrack(localAudioTrack);
        }

        listener.onLocalStream(localStream);
    }

    /**
     * Only one video source exists at a time. The previous one is stopped and disposed before a
     * capturer for the requested camera backs the new one.
     */
    private VideoTrack createVideoTrack(boolean isFront){
        MediaConstraints constraints = new MediaConstraints();
        if(videoSource!=null) {
            videoSource.stop();
            videoSource.dispose();
        }
        videoSource = factory.createVideoSource(createVideoCapturer(isFront), constraints);
        VideoTrack localVideoTrack = factory.createVideoTrack("ARDAMSv0", videoSource);
        return localVideoTrack;
    }

    private VideoCapturer createVideoCapturer(boolean isFront) {
        // Android numbers CameraInfo.facing as 0 for back and 1 for front, so the flag maps
        // straight onto that value.
        int front = isFront? 1 : 0;

        VideoCapturer capturer = VideoCapturerAndroid.create(findCameraId(front));
        return capturer;
    }

    /**
     * Walks the cameras in index order and describes the first one whose facing equals type. For a
     * front camera at index 1 with orientation 270, the result is "Camera 1, Facing front,
     * Orientation 270", the text that createVideoCapturer passes to VideoCapturerAndroid.create. A
     * camera whose info cannot be read is skipped, and null is returned when none match.
     */
    public static String findCameraId(int type) {
        for(int x=0;x<android.hardware.Camera.getNumberOfCameras();x++) {
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            try {
                android.hardware.Camera.getCameraInfo(x,info);
                if(info.facing==type) {
                    return describeCamera(x);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

        return null;
    }

    public static String describeCamera(int index) {
        android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(index,info);

        String result = "Camera " + index + ", Facing " +
                (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT? "front" : "back") +
                ", Orientation " + info.orientation;
        return result;
    }

    // Every Peer
    public class CallConnection implements PeerConnection.Observer, SdpObserver {
        /**
         * Index into slotInUse. Remote streams report it to the listener as slot + 1.
         */
        public int slot;
        public String remoteUserId;
        /**
         * The offer payload saved by OfferReceivedCommand and replayed later by
         * answerPendingCalls.
         */
        public JSONObject offerPayload;
        /**
         * Stays empty until a remote SDP payload supplies a value. While it is empty, each
         * outgoing offer, answer or candidate gets a fresh random token instead.
         */
        public String connectionId = "";
        public PeerConnection peerConnection;
        /**
         * Remote candidates that arrive before the remote description. setRemoteDescription adds
         * them and then clears the list.
         */
        public LinkedList<IceCandidate> pendingCandidates = new LinkedList<IceCandidate>();

        /**
         * Sets the remote description, then adds the candidates that arrived before it.
         */
        void setRemoteDescription(SessionDescription sdp) {
            peerConnection.setRemoteDescription(this, sdp);
            for(IceCandidate candidate : pendingCandidates) {
                peerConnection.addIceCandidate(candidate);
            }
            pendingCandidates.clear();
        }

        /**
         * Built with the outer manager's factory, ICE servers and shared constraints, so the
         * factory must already exist. This object observes both the connection and its SDP
         * operations.
         */
        public CallConnection(String remoteUserId,int slot) {
            this.remoteUserId = remoteUserId;
            this.slot = slot;

            this.peerConnection = factory.createPeerConnection(iceServers, mediaConstraints, this);
        }

        @Override
        public void onCreateSuccess(SessionDescription sdp) {

            try {
                JSONObject payload = new JSONObject();
                JSONObject sdpObject = new JSONObject();
                sdpObject.put("type", sdp.type.canonicalForm());
                sdpObject.put("sdp",sdp.description);
                payload.put("sdp", sdpObject);
                payload.put("connectionId", connectionId.length()>0?connectionId:idGenerator.randomToken());
                payload.put("browser", "android");
                payload.put("type", "media");
                if(sdp.type.canonicalForm().toUpperCase().contentEquals("OFFER"))
                {
                    payload.put("VisibleName", VoipItem.visibleName);
                }

                sendMessage(remoteUserId, sdp.type.canonicalForm(), payload);

                peerConnection.setLocalDescription(this, sdp);

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCreateFailure(String errorMessage) {
            Log.e(TAG,"onCreateFailure -> " + errorMessage);
        }

        @Override
        public void onSetFailure(String errorMessage) {
            Log.e(TAG,"onSetFailure -> " + errorMessage);
        }

        @Override
        public void onSignalingChange(PeerConnection.SignalingState signalingState) {
            Log.e(TAG,"onSignalingChange -> " + remoteUserId + " -> " + signalingState.toString());
        }

        @Override
        public void onIceConnectionChange(PeerConnection.IceConnectionState iceConnectionState) {
            Log.e(TAG,"onIceConnectionChange -> " + remoteUserId + " -> " + iceConnectionState.toString());

            // Every state change is forwarded as text. DISCONNECTED also tears the call down and
            // clears the listener.
            listener.onIceStateChanged(iceConnectionState.toString());

            if(iceConnectionState == PeerConnection.IceConnectionState.DISCONNECTED) {
                removeCall(remoteUserId);
                listener.clear();
            }
        }

        @Override
        public void onIceCandidate(IceCandidate candidate) {
            try {
                JSONObject payload = new JSONObject();
                JSONObject candidateObject = new JSONObject();
                candidateObject.put("sdpMLineIndex", candidate.sdpMLineIndex);
                candidateObject.put("sdpMid", candidate.sdpMid);
                candidateObject.put("candidate", candidate.sdp);
                payload.put("candidate", candidateObject);
                payload.put("type", "media");
                payload.put("connectionId", this.connectionId.length()>0?this.connectionId:idGenerator.randomToken());

                sendMessage(this.remoteUserId, "CANDIDATE", payload);

            } catch(JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onDataChannel(DataChannel dataChannel) {

        }

        @Override
        public void onAddStream(MediaStream stream) {
            // Slots are 0-based here but reported 1-based, so slot 0 arrives as 1.
            listener.onRemoteStream(stream, slot + 1);
        }

        @Override
        public void onRemoveStream(MediaStream stream) {
            // Losing the remote stream ends the call through the usual removeCall path.
            removeCall(remoteUserId);
        }

        @Override
        public void onSetSuccess() {

        }

        @Override
        public void onIceGatheringChange(PeerConnection.IceGatheringState iceStatus) {

        }
        @Override
        public void onIceConnectionReceivingChange(boolean value) {

        }

        @Override
        public void onRenegotiationNeeded() {

        }


    }

    /**
     * Each handler receives the remote user id, which is the connection map key, and the signaling
     * payload.
     */
    public interface CommandHandler {
        public void handle(String remoteUserId,JSONObject payload) throws JSONException;
    }

    /**
     * Starts an offer on an existing connection and ignores the payload. The connection must
     * already be in the map, as callPeer ensures before calling it.
     */
    public static class CreateOfferCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) throws JSONException {
            Log.d(TAG,"CreateOfferCommand");

            CallConnection call = connections.get(remoteUserId);
            call.peerConnection.createOffer(call, mediaConstraints);
        }
    }

    public static class CreateAnswerCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) throws JSONException {
            Log.d(TAG,"CreateAnswerCommand");

            CallConnection call = connections.get(remoteUserId);
            // Takes the connection id from the offer and sets the remote offer, adding any queued
            // candidates. Only then does it create the answer, whose success callback sends it
            // back.
            call.connectionId = payload.getString("connectionId");
            JSONObject sdpPayload = payload.getJSONObject("sdp");
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdpPayload.getString("type")),
                    sdpPayload.getString("sdp"));
            call.setRemoteDescription(sdp);
            call.peerConnection.createAnswer(call, mediaConstraints);
        }
    }

    /**
     * Applies a remote description and records its connection id without creating a reply, as
     * needed when an answer comes back for an offer this side sent.
     */
    public static class SetRemoteSdpCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) throws JSONException {
            Log.d(TAG,"SetRemoteSDPCommand");

            final CallConnection call = connections.get(remoteUserId);
            call.connectionId = payload.getString("connectionId");
            JSONObject sdpPayload = payload.getJSONObject("sdp");
            SessionDescription sdp = new SessionDescription(SessionDescription.Type.fromCanonicalForm(sdpPayload.getString("type")),
                    sdpPayload.getString("sdp"));
            call.setRemoteDescription(sdp);
        }
    }

    public static class CandidateReceivedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) throws JSONException {
            // Candidates for users with no connection are dropped.
            CallConnection call = connections.get(remoteUserId);
            if (call == null) {
                return;
            }
            PeerConnection peerConnection = call.peerConnection;
            // Candidates that arrive before the remote description are queued until it is set.
            JSONObject payloadCandidate = payload.getJSONObject("candidate");
            IceCandidate candidate = new IceCandidate(
                    payloadCandidate.getString("sdpMid"),
                    payloadCandidate.getInt("sdpMLineIndex"),
                    payloadCandidate.getString("candidate")
            );
            if (peerConnection.getRemoteDescription() != null) {
                peerConnection.addIceCandidate(candidate);
            } else {
                call.pendingCandidates.add(candidate);
            }
        }
    }

    public static class OfferReceivedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"OfferReceivedCommand");

            CallConnection call = connections.get(remoteUserId);
            // The offer is only stored here and announced to the listener. It is answered later by
            // answerPendingCalls.
            call.offerPayload = payload;

            listener.onIncomingCall(remoteUserId);
        }
    }

    /**
     * This handler and those below share one pattern: remove the connection (nothing happens if it
     * is absent), then tell the listener which kind of ending occurred.
     */
    public static class ExpireReceivedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"ExpireReceivedCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.onCallExpired(remoteUserId);
        }
    }

    public static class ExpireCancelledCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"ExpireReceivedCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.onCallCancelled(remoteUserId);
        }
    }

    public static class OnlineReceivedCommand implements CommandHandler {
        /**
         * Starts an offer to the sender, whose connection must already be in the map.
         */
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"OnlineReceivedCommand");
            try {
                new CreateOfferCommand().handle(remoteUserId,new JSONObject());
            } catch(JSONException e) {
                e.printStackTrace();
            }
        }
    }

    public static class CallDeclinedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"CallRejectedCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.onCallEnded();
        }
    }

    public static class CallRejectedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"CallRejectedCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.clear();
        }
    }

    public static class BusyReceivedCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"BusyReceivedCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.onPeerBusy(remoteUserId);
        }
    }

    public static class CallCancelledCommand implements CommandHandler {
        @Override
        public void handle(String remoteUserId,JSONObject payload) {
            Log.d(TAG,"CallCancelledCommand");

            CallConnection call = connections.get(remoteUserId);
            removeCall(remoteUserId);
            listener.onCallCancelledRemote();
        }
    }

    /**
     * Receives every call event. In the shown callers the String parameters carry remote user ids,
     * and onRemoteStream gets a 1-based slot while onError gets the raw 0-based slot.
     */
    public static interface CallListener {
        public void onReady();
        public void onLocalStream(MediaStream stream);
        public void onRemoteStream(MediaStream stream, int slot);
        public void onOutgoingCall(String connectionId);
        public void onIncomingCall(String connectionId);
        public void onCallExpired(String connectionId);
        public void onError(int slot);
        public void clear();
        public void onPeerBusy(String connectionId);
        public void onCallCancelled(String connectionId);
        public void onCallEnded();
        public void onCallCancelledRemote();
        void onIceStateChanged(String state);
    }
}
