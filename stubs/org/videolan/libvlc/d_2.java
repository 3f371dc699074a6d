// Stand-in for libVLC's video output (IVLCVout): holds the video view and callbacks; no video is drawn.
package org.videolan.libvlc;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class d_2 {

    /** IVLCVout.Callback */
    public interface a_2 {
        /** onNewLayout */
        void a(d_2 vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

        /** onSurfacesCreated */
        void a(d_2 vout);

        /** onSurfacesDestroyed */
        void b(d_2 vout);

        /** onHardwareAccelerationError */
        void c(d_2 vout);
    }

    private final List<a_2> callbacks = new ArrayList<a_2>();
    SurfaceView videoView;
    boolean attached;

    /** setVideoView */
    public void a(SurfaceView view) {
        videoView = view;
    }

    /** addCallback */
    public void a(a_2 callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    /** removeCallback */
    public void b(a_2 callback) {
        callbacks.remove(callback);
    }

    /** attachViews */
    public void a() {
        if (attached || videoView == null) return;
        attached = true;
        for (a_2 c : new ArrayList<a_2>(callbacks)) c.a(this);
    }

    /** detachViews */
    public void b() {
        if (!attached) return;
        attached = false;
        for (a_2 c : new ArrayList<a_2>(callbacks)) c.b(this);
    }
}
