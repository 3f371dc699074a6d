// Stand-in for Java-WebSocket's org.java_websocket.client.WebSocketClient (renamed org.a.a.b_2): hands the work to Java-WebSocket 1.5.7.
package org.a.a;

import java.net.URI;
import java.nio.ByteBuffer;

import org.a.f.h;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public abstract class b_2 {
    private final WebSocketClient client;

    public b_2(URI serverUri, org.a.b.b_2 draft) {
        client = new WebSocketClient(serverUri, draft) {
            @Override
            public void onOpen(ServerHandshake handshake) {
                b_2.this.a(new h(handshake));
            }

            @Override
            public void onMessage(String message) {
                b_2.this.a(message);
            }

            @Override
            public void onMessage(ByteBuffer bytes) {
                b_2.this.a(bytes);
            }

            @Override
            public void onClose(int code, String reason, boolean remote) {
                b_2.this.a(code, reason, remote);
            }

            @Override
            public void onError(Exception ex) {
                b_2.this.a(ex);
            }
        };
    }

    /** onOpen */
    public abstract void a(h handshake);

    /** onMessage(String) */
    public abstract void a(String message);

    /** onMessage(ByteBuffer): binary frames are ignored unless overridden. */
    public void a(ByteBuffer bytes) {
    }

    /** onClose */
    public abstract void a(int code, String reason, boolean remote);

    /** onError */
    public abstract void a(Exception ex);

    /** close() */
    public void a() {
        client.close();
    }

    /** send(String) */
    public void b(String text) {
        client.send(text);
    }

    /** isClosed() */
    public boolean k() {
        return client.isClosed();
    }

    /** getURI() */
    public URI p() {
        return client.getURI();
    }

    /** connect() */
    public void r() {
        client.connect();
    }
}
