// Stand-in for Java-WebSocket's org.java_websocket.drafts.Draft_17 (renamed org.a.b.b_2): the RFC 6455 draft of Java-WebSocket 1.5.7.
package org.a.b;

import org.java_websocket.drafts.Draft_6455;

public class b_2 extends Draft_6455 {
}
