/*
 * Starts the relay with peers bob and carol and builds a CallManager for alice against it,
 * recording each listener event. It then walks through an outgoing call, a BUSY reply to a second
 * caller, an ANSWER that sets the remote description, a REJECT that ends the call, and a call to
 * an unknown id that expires. The checks read CallManager's static connections map and slotInUse
 * array, which every instance shares.
 */
package com.quaberix.flexcoder2.calls;

import static com.quaberix.flexcoder2.AppRun.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.quaberix.flexcoder2.items.signal.CallConfig;
import com.quaberix.flexcoder2.items.signal.CallManager;
import com.quaberix.flexcoder2.items.signal.SignalingClient;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.webrtc.MediaStream;
import org.webrtc.SessionDescription;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import signaling.SignalingServer;

@RunWith(RobolectricTestRunner.class)
public class SignalingRulesTest {

	@Test
	public void signallingMessagesChangeTheCallState() throws Exception {
		SignalingServer relay = Peer.startRelay();
		try {
			Peer bob = new Peer("bob"), carol = new Peer("carol");
			// A copy-on-write list lets waitFor read events while callbacks add to it.
			List<String> events = new CopyOnWriteArrayList<>();
			// The connection callback records "connected" on connect, and "disconnected" when
			// onReady is called.
			CallManager calls = new CallManager("", "", "", "", "", "ws://127.0.0.1:" + Peer.PORT, "alice", new SignalingClient.ConnectionCallback() {
				public void onConnected() {
					events.add("connected");
				}

				public void onReady() {
					events.add("disconnected");
				}
			});
			calls.initialize(new Recorder(events), RuntimeEnvironment.getApplication(), new CallConfig());
			calls.createLocalStream();
			// The test waits for "connected" before calling, so the offer goes out over an open
			// link.
			waitFor(() -> events.contains("connected"));

			calls.callPeer("bob");
			// callPeer records bob and takes slot 0 straight away, before any reply comes back.
			assertEquals(Collections.singleton("bob"), CallManager.connections.keySet());
			assertTrue(CallManager.slotInUse[0]);
			assertTrue(events.contains("outgoing bob"));
			// The offer's payload is kept so that carol can send it back as her own offer.
			JSONObject offer = bob.next("OFFER").getJSONObject("payload");

			// while the one slot is taken, another caller's offer is answered BUSY and changes nothing
			carol.send("alice", "OFFER", offer);
			// Carol's next waits until the BUSY reply arrives; the map still holds only bob.
			carol.next("BUSY");
			assertEquals(Collections.singleton("bob"), CallManager.connections.keySet());

			// The answer carries the connection id "c1" and an sdp of type answer.
			JSONObject answer = new JSONObject().put("connectionId", "c1")
					.put("sdp", new JSONObject().put("type", "answer").put("sdp", "v=0"));
			bob.send("alice", "ANSWER", answer);
			// The ANSWER comes back over the socket asynchronously, so its effects are awaited
			// rather than read at once.
			waitFor(() -> "c1".equals(CallManager.connections.get("bob").connectionId));
			assertEquals(SessionDescription.Type.ANSWER, CallManager.connections.get("bob").peerConnection.getRemoteDescription().type);

			// REJECT must end the call, empty the map and free slot 0.
			bob.send("alice", "REJECT", new JSONObject());
			waitFor(() -> events.contains("ended"));
			assertTrue(CallManager.connections.isEmpty());
			assertFalse(CallManager.slotInUse[0]);

			// a call to an id the server doesn't know expires
			calls.callPeer("dave");
			// dave never connected to the relay, so the call can only end by expiring.
			waitFor(() -> events.contains("expired dave"));
			assertTrue(CallManager.connections.isEmpty());
		} finally {
			// Stopping the relay in finally frees the fixed port even when an assertion fails.
			relay.stop();
		}
	}

	/** Keeps the call events the CallManager reports. */
	static class Recorder implements CallManager.CallListener {
		final List<String> events;

		Recorder(List<String> events) {
			this.events = events;
		}

		public void onOutgoingCall(String id) {
			events.add("outgoing " + id);
		}

		public void onIncomingCall(String id) {
			events.add("incoming " + id);
		}

		public void onCallExpired(String id) {
			events.add("expired " + id);
		}

		public void onPeerBusy(String id) {
			events.add("busy " + id);
		}

		public void onCallCancelled(String id) {
			events.add("cancelled " + id);
		}

		public void onCallEnded() {
			events.add("ended");
		}

		public void onCallCancelledRemote() {
			events.add("cancelled");
		}

		public void clear() {
			events.add("cleared");
		}

		public void onError(int slot) {
		}

		public void onReady() {
		}

		public void onLocalStream(MediaStream stream) {
		}

		public void onRemoteStream(MediaStream stream, int slot) {
		}

		public void onIceStateChanged(String state) {
		}
	}
}
