/*
 * Stands in for the signalling server of the video calls (items.signal.SignalingClient), which can't be
 * had: a relay on Java-WebSocket's WebSocketServer. A client connects to <url>/peerjs?key=peerjs&id=<peer id>
 * and is known by that id. Each JSON message naming a "dst" is passed on to that peer with "src" set to the
 * sender's id; when no peer of that id is connected, the sender gets {"type":"NOT_REGISTERED","src":dst}.
 * Messages without "dst" (REGISTER) are only kept as the sender's last registration.
 * Run: java signaling.SignalingServer <port> (binds 127.0.0.1).
 */
package signaling;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

public class SignalingServer extends WebSocketServer {
	private final Map<String, WebSocket> peers = new ConcurrentHashMap<>();
	public final Map<String, JsonObject> registrations = new ConcurrentHashMap<>();
	/** Counted down once the server listens. */
	public final CountDownLatch listening = new CountDownLatch(1);

	public SignalingServer(int port) {
		super(new InetSocketAddress("127.0.0.1", port));
		setReuseAddr(true);
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		String query = URI.create(handshake.getResourceDescriptor()).getRawQuery();
		for (String pair : query == null ? new String[0] : query.split("&"))
			if (pair.startsWith("id="))
				conn.setAttachment(pair.substring(3));
		if (conn.getAttachment() == null) {
			conn.close(1008, "no id");
			return;
		}
		peers.put(conn.getAttachment(), conn);
	}

	@Override
	public void onMessage(WebSocket conn, String message) {
		String src = conn.getAttachment();
		JsonObject data = new JsonParser().parse(message).getAsJsonObject();
		if (!data.has("dst")) {
			registrations.put(src, data);
			return;
		}
		String dst = data.get("dst").getAsString();
		WebSocket to = peers.get(dst);
		if (to == null || !to.isOpen()) {
			JsonObject reply = new JsonObject();
			reply.addProperty("type", "NOT_REGISTERED");
			reply.addProperty("src", dst);
			conn.send(reply.toString());
			return;
		}
		data.addProperty("src", src);
		to.send(data.toString());
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		if (conn.getAttachment() != null)
			peers.remove(conn.getAttachment(), conn);
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		ex.printStackTrace();
	}

	@Override
	public void onStart() {
		listening.countDown();
	}

	public static void main(String[] args) {
		new SignalingServer(Integer.parseInt(args[0])).start();
	}
}
