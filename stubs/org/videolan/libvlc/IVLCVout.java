// Stand-in for libVLC's video output, IVLCVout: holds the video view and callbacks; no video is drawn.
package org.videolan.libvlc;

import android.view.SurfaceView;

import java.util.ArrayList;
import java.util.List;

public class IVLCVout {

    public interface Callback {
        void onNewLayout(IVLCVout vout, int width, int height, int visibleWidth, int visibleHeight, int sarNum, int sarDen);

        void onSurfacesCreated(IVLCVout vout);

        void onSurfacesDestroyed(IVLCVout vout);

        void onHardwareAccelerationError(IVLCVout vout);
    }

    private final List<Callback> callbacks = new ArrayList<Callback>();
    SurfaceView videoView;
    boolean attached;

    public void setVideoView(SurfaceView view) {
        videoView = view;
    }

    public void addCallback(Callback callback) {
        if (!callbacks.contains(callback)) callbacks.add(callback);
    }

    public void removeCallback(Callback callback) {
        callbacks.remove(callback);
    }

    /**
     * onSurfacesCreated fires at once, with no surface made; nothing here calls onNewLayout or
     * onHardwareAccelerationError.
     */
    public void attachViews() {
        if (attached || videoView == null) return;
        attached = true;
        for (Callback c : new ArrayList<Callback>(callbacks)) c.onSurfacesCreated(this);
    }

    public void detachViews() {
        if (!attached) return;
        attached = false;
        for (Callback c : new ArrayList<Callback>(callbacks)) c.onSurfacesDestroyed(this);
    }
}
