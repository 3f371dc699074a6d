package com.quaberix.flexcoder2.listeners;

import android.view.View;

/**
 * Gestures on an image view, passed down through StateButton to PictureItem.
 */
public interface ViewGestureListener {

    void onViewHidden(View v);

    void onViewShown(View v);

    void onViewLongPressed(View v);

    void onViewDragged(View v);

    void onViewReleased(View v);

    void onViewPressed(View v);
}
