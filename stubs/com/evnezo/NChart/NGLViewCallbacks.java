// Stand-in for the chart library's NGLViewCallbacks: what the GL views and gesture recognizers call on a chart view.
package com.evnezo.NChart;

import com.evnezo.NFoundation.NPoint;

interface NGLViewCallbacks {
    void NGLDroidViewCreated();

    void NGLDroidViewChanged(int width, int height);

    void NGLDroidViewDeleted();

    void NGLDroidViewRendering();

    void NGLDroidViewPinch(int phase, NPoint location, int touches, float scale, float rotation, float angle);

    void NGLDroidViewPan(int phase, NPoint location, int touches, NPoint translation, NPoint velocity);

    void NGLDroidViewTap(NPoint location);

    void NGLDroidViewRawTouch(int phase, float x, float y);

    NGLView.SpeedQueue getPanSpeedQueue();
}
