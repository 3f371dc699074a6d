// Stand-in for WebRTC's MediaStream: holds its label and the audio and video tracks added.
package org.webrtc;

import java.util.LinkedList;

public class MediaStream {
    final String label;
    public final LinkedList<AudioTrack> audioTracks = new LinkedList<AudioTrack>();
    public final LinkedList<VideoTrack> videoTracks = new LinkedList<VideoTrack>();

    MediaStream(String label) {
        this.label = label;
    }

    public boolean a(AudioTrack track) {
        return audioTracks.add(track);
    }

    public boolean a(VideoTrack track) {
        return videoTracks.add(track);
    }

    public boolean c(VideoTrack track) {
        return videoTracks.remove(track);
    }
}
