// Stand-in for WebRTC's DataChannel (no device here; the project only names the type).
package org.webrtc;

public class DataChannel {
}
