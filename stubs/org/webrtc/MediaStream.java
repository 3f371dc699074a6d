// Stand-in for WebRTC's MediaStream: holds its label and the audio (audioTracks) and video (b) tracks added.
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    final String label;
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
    public final LinkedList<VideoTrack> b = new LinkedList<VideoTrack>();

    MediaStream(String label) {
        this.label = label;
    }

    public boolean a(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean a(VideoTrack track) {
        return b.add(track);
    }

    public boolean c(VideoTrack track) {
        return b.remove(track);
    }
}
