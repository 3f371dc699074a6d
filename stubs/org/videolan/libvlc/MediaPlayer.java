// Stand-in for libVLC's MediaPlayer: holds the media and the play/pause/stop state and reports each change to its
// event listener; nothing is decoded, so position and length stay 0.
package org.videolan.libvlc;

public class MediaPlayer {

    public static class Event {
        static final int PLAYING = 260, PAUSED = 261, STOPPED = 262;
        public final int type;

        Event(int type) {
            this.type = type;
        }
    }

    public interface EventListener {
        void onEvent(Event event);
    }

    final LibVLC libVLC;
    private final IVLCVout vout = new IVLCVout();
    private Media media;
    private EventListener listener;
    private int state = Event.STOPPED;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public void setEventListener(EventListener listener) {
        this.listener = listener;
    }

    public IVLCVout getVLCVout() {
        return vout;
    }

    public void play() {
        if (media != null) change(Event.PLAYING);
    }

    public void pause() {
        if (state == Event.PLAYING) change(Event.PAUSED);
    }

    public void stop() {
        change(Event.STOPPED);
    }

    /**
     * Always 0, as getLength below is, since nothing plays here; libVLC reports the real position
     * fraction and the length in milliseconds.
     */
    public float getPosition() {
        return 0f;
    }

    public long getLength() {
        return 0L;
    }

    public void release() {
        listener = null;
    }

    private void change(int next) {
        if (next == state) return;
        state = next;
        if (listener != null) listener.onEvent(new Event(next));
    }
}
