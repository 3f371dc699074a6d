/*
 * Runs samples/calls against the relay with bob as a peer. It enters alice in a text field and
 * taps connect, then waits for the VoIP item's IsConnected and for the relay to register alice
 * with ProjectID "calls". It moves to page 100002 and checks that the local stream is audio only.
 * After tapping call it reads bob's offer, then has bob end the call and call back, checking the
 * call view's text and properties at each step.
 */
package com.quaberix.flexcoder2.calls;

import static com.quaberix.flexcoder2.AppRun.firstText;
import static com.quaberix.flexcoder2.AppRun.item;
import static com.quaberix.flexcoder2.AppRun.shownPage;
import static com.quaberix.flexcoder2.AppRun.tap;
import static com.quaberix.flexcoder2.AppRun.waitFor;
import static org.junit.Assert.assertEquals;

import com.quaberix.flexcoder2.AppRun;
import com.quaberix.flexcoder2.items.device.Device;
import com.quaberix.flexcoder2.items.signal.VoipItem;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.webrtc.MediaStream;

import java.io.File;

import signaling.SignalingServer;

@RunWith(RobolectricTestRunner.class)
public class VideoCallTest {

	/** Call Status, Last Call Direction and Last Peer Id of the call view. */
	private static String callValues() {
		return item(34).getPropertyValue("Call Status") + " " + item(34).getPropertyValue("Last Call Direction") + " " + item(34).getPropertyValue("Last Peer Id");
	}

	@Test
	public void connectCallAPeerAndReceiveItsOffer() throws Exception {
		SignalingServer relay = Peer.startRelay();
		try (AppRun run = new AppRun(new File("samples/calls"))) {
			run.start();
			// Bob registers with the relay before alice does, so alice's offer has somewhere to
			// go.
			Peer bob = new Peer("bob");
			firstText(item(18)).setText("alice");
			tap(item(19));
			// Item 7 is the VoipItem cast further down, and its IsConnected property turns "true"
			// once it has connected.
			waitFor(() -> "true".equals(Device.instance.findChildById(7).getPropertyValue("IsConnected")));
			waitFor(() -> relay.registrations.containsKey("alice"));
			assertEquals("calls", relay.registrations.get("alice").get("ProjectID").getAsString());

			tap(item(20));
			waitFor(() -> shownPage().id == 100002);
			assertEquals("true", AppRun.text(31));
			// the call view's Enable Camera is false: its local stream has sound and no picture
			MediaStream local = ((VoipItem) Device.instance.findChildById(7)).call.localStream;
			assertEquals(0, local.videoTracks.size());
			assertEquals(1, local.audioTracks.size());
			tap(item(33));
			// The offer is read as bob receives it, with alice as its source and her entered name
			// as VisibleName.
			JSONObject offer = bob.next("OFFER");
			assertEquals("alice", offer.getString("src"));
			assertEquals("alice", offer.getJSONObject("payload").getString("VisibleName"));
			assertEquals("offer", offer.getJSONObject("payload").getJSONObject("sdp").getString("type"));
			waitFor(() -> AppRun.text(34).equals("Calling Bob"));
			assertEquals("CALLING OUTGOING bob", callValues());

			// bob hangs up and calls back: his offer reaches alice and the call view shows it
			bob.send("alice", "ENDCALL", new JSONObject());
			// After ENDCALL the call view's text goes back to empty.
			waitFor(() -> AppRun.text(34).isEmpty());
			// put changes alice's payload in place and returns it, so bob sends her own offer back
			// with VisibleName set to Bobby.
			bob.send("alice", "OFFER", offer.getJSONObject("payload").put("VisibleName", "Bobby"));
			waitFor(() -> AppRun.text(34).equals("Call from Bobby"));
			assertEquals("RINGING INCOMING bob", callValues());
			System.out.print(AppRun.describe(shownPage()));
			// Bob's socket is closed before the finally block stops the relay.
			bob.closeBlocking();
		} finally {
			relay.stop();
		}
	}
}
