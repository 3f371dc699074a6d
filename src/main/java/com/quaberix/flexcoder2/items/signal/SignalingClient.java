/*
 * WebSocket client for call signaling. It connects as soon as it is built and retries one second
 * after every close or failed start. The connection URL carries the peer id, a random token and a
 * key derived from the peer id. Each text message is parsed as JSON. An OFFER from an unknown
 * sender creates a connection in the shared CallManager, and each message is then passed by type
 * to a handler registered on open.
 */
package com.quaberix.flexcoder2.items.signal;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.quaberix.flexcoder2.items.VideoCall;
import com.quaberix.flexcoder2.managers.pages.MenuPageManager;

import java.net.URI;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.UUID;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.drafts.Draft_6455;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONException;
import org.json.JSONObject;

public class SignalingClient {
    private static final String CALL_RECEIVED_TITLE = "On Video Call Received";
    private ConnectionCallback listener;

    private WebSocketClient socket;
    private String baseUrl;
    private String peerId;

    /**
     * Bound to the main looper, so reconnect attempts run on the main thread.
     */
    private Handler mainHandler;
    /**
     * Maps a message type to its handler. It is rebuilt on every open, so it stays null until the
     * first connection opens.
     */
    public HashMap<String, CallManager.CommandHandler> messageHandlers;

    private CallManager sessionStore;

    /**
     * Starts the first connection before returning, so the listener must be ready for callbacks
     * from that point.
     */
    SignalingClient(String serverUrl, String peerId, CallManager sessionStore, ConnectionCallback listener) {
        this.baseUrl = serverUrl;
        this.peerId = peerId;
        this.sessionStore = sessionStore;
        this.listener = listener;
        this.mainHandler = new Handler(Looper.getMainLooper());
        connect();
    }

    /**
     * Hex MD5 of the text's bytes in the default charset. If MD5 is unavailable, it falls back to
     * the decimal form of String.hashCode.
     */
    public static String md5(String text) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(text.getBytes());
            return toHex(md.digest());
        } catch (NoSuchAlgorithmException e) {
            return String.valueOf(text.hashCode());
        }
    }

    /**
     * Two lowercase hex digits per byte. The mask turns -1 into 255, giving "ff", and a lone digit
     * such as "a" for 10 gets a leading zero.
     */
    private static String toHex(byte[] bytes) {
        StringBuilder hexString = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            String hex = Integer.toHexString(0xFF & bytes[i]);
            if (hex.length() == 1) {
                hexString.append('0');
            }
            hexString.append(hex);
        }
        return hexString.toString();
    }

    /**
     * MD5 of the peer id between a fixed prefix and suffix, sent as the sec query parameter.
     */
    private String securityKey() {
        return md5("<SALT_PREFIX>" + peerId + "<SALT_SUFFIX>").toLowerCase();
    }

    public WebSocketClient getSocket() {return socket;}

    private void connect() {
        // A timer firing while a socket is open or still opening does nothing, because a new
        // socket is only built when none exists or the last one closed.
        if (socket == null || socket.isClosed()) {
            try {
                socket = new WebSocketClient(new URI(baseUrl + "/peerjs?key=peerjs&id=" + peerId + "&token=" + randomToken() + "&sec=" + securityKey()), new Draft_6455()) {

                    @Override
                    public void onMessage(String message) {
                        handleMessage(message);
                    }

                    @Override
                    public void onMessage(ByteBuffer bytes) {
                        super.onMessage(bytes);
                        Log.e("testtest", bytes + "");
                    }

                    @Override
                    public void onOpen(ServerHandshake handshakeData) {
                        Log.e("testtest", "You are connected to ChatServer: " + getURI());

                        // Handlers are mapped before onConnected runs. EXPIRE has no entry, so
                        // such messages are parsed and then dropped.
                        messageHandlers = new HashMap<>();
                        messageHandlers.put("OFFER", new CallManager.OfferReceivedCommand());
                        messageHandlers.put("NOT_REGISTERED", new CallManager.ExpireReceivedCommand());
                        messageHandlers.put("TIMEOUT", new CallManager.ExpireCancelledCommand());
                        messageHandlers.put("ONLINE", new CallManager.OnlineReceivedCommand());
                        messageHandlers.put("ANSWER", new CallManager.SetRemoteSdpCommand());
                        messageHandlers.put("REJECT", new CallManager.CallDeclinedCommand());
                        messageHandlers.put("CANCEL", new CallManager.CallCancelledCommand());
                        messageHandlers.put("ENDCALL", new CallManager.CallRejectedCommand());
                        messageHandlers.put("BUSY", new CallManager.BusyReceivedCommand());
                        messageHandlers.put("CANDIDATE", new CallManager.CandidateReceivedCommand());

                        listener.onConnected();
                    }

                    @Override
                    public void onClose(int code, String reason, boolean b) {
                        Log.e("testtest", "You have been disconnected from: " + getURI() + "; Code: " + code + " " + reason);
                        scheduleReconnect();
                        listener.onReady();
                    }

                    @Override
                    public void onError(Exception ex) {
                        Log.e("testtest", "Exception occured ...\n" + ex);
                        ex.printStackTrace();
                    }
                };
                socket.connect();
            } catch (Exception ex) {
                scheduleReconnect();
                listener.onReady();
                Log.e("testtest", ex.getMessage());
                ex.printStackTrace();
            }
        }
    }

    /**
     * Expects string fields src and type. Malformed JSON or a missing field is printed and the
     * message is dropped.
     */
    private void handleMessage(String text) {
        Log.e("testtest", "got " + text);
        try {
            JSONObject data = new JSONObject(text);
            String remoteUserId = data.getString("src");
            String type = data.getString("type");
            JSONObject payloadJSON = null;
            // These three types carry no payload, so their handler receives null.
            if (!type.equals("EXPIRE") && !type.equals("ONLINE") && !type.equals("NOT_REGISTERED")) {
                payloadJSON = data.getJSONObject("payload");
            }
            // Only an OFFER can create a connection. Other messages from senders without one find
            // nothing below and are ignored.
            if (!CallManager.connections.containsKey(remoteUserId)) {
                int empty = sessionStore.findFreeSlot();
                // The slot from findFreeSlot is used unless it equals 1, in which case the sender
                // gets a busy reply. For a new call, the caller's visible name is stored and a
                // call-received event is raised.
                if (type.contentEquals("OFFER") && empty != 1) {
                    sessionStore.createConnection(remoteUserId, empty);
                    VideoCall.callerName = data.getJSONObject("payload").getString("VisibleName");
                    MenuPageManager.NotificationHub.getInstance().triggerEvent(CALL_RECEIVED_TITLE);
                } else if (type.contentEquals("OFFER")) {
                    sessionStore.sendBusy(remoteUserId);
                }
            }
            CallManager.CallConnection connection = CallManager.connections.get(remoteUserId);

            // The handler receives the connection's own remote user id.
            if(connection != null && messageHandlers.keySet().contains(type)) {
                messageHandlers.get(type).handle(connection.remoteUserId, payloadJSON);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void scheduleReconnect() {
        // Calls connect after 1000 ms.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                connect();
                System.out.println("*** : retryWebSocketConnection");
            }

        }, 1000);
    }

    /**
     * UUID text starts with eight hex digits and a dash, so the first 12 characters hold exactly
     * one dash and the token is 11 hex digits.
     */
    public String randomToken() {
        return UUID.randomUUID().toString().substring(0,12).replace("-", "");
    }

    public interface ConnectionCallback {
        void onConnected();
        void onReady();
    }
}
