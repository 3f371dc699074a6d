// Stand-in for libVLC's MediaPlayer: holds the media and the play/pause/stop state and reports each change to its
// event listener; nothing is decoded, so position and length stay 0.
package org.videolan.libvlc;

public class MediaPlayer {

    /** MediaPlayer.Event; p is the event type. */
    public static class b_2 {
        static final int PLAYING = 260, PAUSED = 261, STOPPED = 262;
        public final int p;

        b_2(int type) {
            p = type;
        }
    }

    /** MediaPlayer.EventListener */
    public interface c_2 {
        /** onEvent */
        void a(b_2 event);
    }

    final LibVLC libVLC;
    private final d_2 vout = new d_2();
    private Media media;
    private c_2 listener;
    private int state = b_2.STOPPED;

    public MediaPlayer(LibVLC libVLC) {
        this.libVLC = libVLC;
    }

    /** setMedia */
    public void a(Media media) {
        this.media = media;
    }

    /** setEventListener */
    public void a(c_2 listener) {
        this.listener = listener;
    }

    /** getVLCVout */
    public d_2 b() {
        return vout;
    }

    /** play */
    public void e() {
        if (media != null) change(b_2.PLAYING);
    }

    public void pause() {
        if (state == b_2.PLAYING) change(b_2.PAUSED);
    }

    /** stop */
    public void f() {
        change(b_2.STOPPED);
    }

    public float getPosition() {
        return 0f;
    }

    public long getLength() {
        return 0L;
    }

    private void change(int next) {
        if (next == state) return;
        state = next;
        if (listener != null) listener.a(new b_2(next));
    }
}
