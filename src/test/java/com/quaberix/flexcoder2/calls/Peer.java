/*
 * A WebSocket client that connects to the local relay under a given peer id, queues each JSON
 * message it receives, and sends messages with dst, type and payload. startRelay starts a
 * SignalingServer on the fixed port and waits for it to listen. Peers have to be made after that,
 * because the constructor connects at once.
 */
package com.quaberix.flexcoder2.calls;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

import java.net.URI;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import signaling.SignalingServer;

/** The relay at the sample's SignalingServerIpPort, and a second peer registered with it that keeps what it receives. */
class Peer extends WebSocketClient {
	/**
	 * The relay listens on this port and every peer dials it, so the sample's and the tests'
	 * addresses must use the same number.
	 */
	static final int PORT = 18613;
	final BlockingQueue<JSONObject> received = new LinkedBlockingQueue<>();

	static SignalingServer startRelay() throws Exception {
		SignalingServer relay = new SignalingServer(PORT);
		relay.start();
		// Waits at most ten seconds for the server's listening latch.
		relay.listening.await(10, TimeUnit.SECONDS);
		return relay;
	}

	Peer(String id) throws Exception {
		// The id in the query string is the name other peers address with dst.
		super(new URI("ws://127.0.0.1:" + PORT + "/peerjs?key=peerjs&id=" + id));
		// Blocks until the handshake completes or ten seconds pass.
		connectBlocking(10, TimeUnit.SECONDS);
	}

	/** The next message of that type this peer got, skipping others. */
	JSONObject next(String type) throws Exception {
		// Each poll waits up to 20 seconds. Messages of other types are taken off the queue and
		// lost to later calls. An empty wait ends in an AssertionError.
		for (JSONObject m; (m = received.poll(20, TimeUnit.SECONDS)) != null; )
			if (m.getString("type").equals(type))
				return m;
		throw new AssertionError("no " + type + " came");
	}

	void send(String dst, String type, JSONObject payload) throws Exception {
		send(new JSONObject().put("dst", dst).put("type", type).put("payload", payload).toString());
	}

	@Override
	public void onMessage(String message) {
		try {
			// Called on the client's own thread; the blocking queue hands each message to the test
			// thread waiting in next. Text that is not JSON becomes an unchecked exception.
			received.add(new JSONObject(message));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onOpen(ServerHandshake handshake) {
	}

	@Override
	public void onClose(int code, String reason, boolean remote) {
	}

	@Override
	public void onError(Exception ex) {
		ex.printStackTrace();
	}
}
