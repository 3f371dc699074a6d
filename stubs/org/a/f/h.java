// Stand-in for Java-WebSocket's org.java_websocket.handshake.ServerHandshake (renamed org.a.f.h): carries the real one.
package org.a.f;

import org.java_websocket.handshake.ServerHandshake;

public class h {
    public final ServerHandshake handshake;

    public h(ServerHandshake handshake) {
        this.handshake = handshake;
    }
}
