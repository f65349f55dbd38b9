// Stand-in for MPAndroidChart's Entry (com.github.mikephil.charting.data), which Maven Central does
// not serve: one point of a chart.
package com.github.mikephil.charting.data;

public class Entry {

    /**
     * Final here; MPAndroidChart's Entry has setX.
     */
    private final float x;
    private float y;

    public Entry(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
