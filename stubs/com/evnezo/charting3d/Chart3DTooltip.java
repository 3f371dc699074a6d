// Stand-in for the chart library's native Chart3DTooltip: holds its settings; shows nothing.
package com.evnezo.charting3d;

public class Chart3DTooltip extends Chart3DLabel {
    private int verticalAlignment;
    private boolean alwaysInsidePlotArea;
    private int defaultArrowOrientation;

    /** Sets visibility at once; the stand-in does not animate. */
    public void setVisibleAnimated(boolean visible, float animationTime) {
        setVisible(visible);
    }

    public int verticalAlignment() {
        return verticalAlignment;
    }

    public void setVerticalAlignment(int verticalAlignment) {
        this.verticalAlignment = verticalAlignment;
    }

    public boolean alwaysInsidePlotArea() {
        return alwaysInsidePlotArea;
    }

    public void setAlwaysInsidePlotArea(boolean alwaysInsidePlotArea) {
        this.alwaysInsidePlotArea = alwaysInsidePlotArea;
    }

    public int defaultArrowOrientation() {
        return defaultArrowOrientation;
    }

    public void setDefaultArrowOrientation(int defaultArrowOrientation) {
        this.defaultArrowOrientation = defaultArrowOrientation;
    }
}
