// Stand-in for MPAndroidChart's XAxis (com.github.mikephil.charting.components), which Maven Central does not serve:
// the x axis of a chart and the side it sits on, kept as an object to configure; the stand-in chart draws no axes.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {

    /**
     * Lacks MPAndroidChart's BOTH_SIDED, TOP_INSIDE and BOTTOM_INSIDE positions.
     */
    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition position = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
