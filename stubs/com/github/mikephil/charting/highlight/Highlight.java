// Stand-in for MPAndroidChart's Highlight (com.github.mikephil.charting.highlight), which Maven
// Central does not serve: which line and x a selection hit.
package com.github.mikephil.charting.highlight;

public class Highlight {

    private final float x;
    /**
     * Holds no y; MPAndroidChart's Highlight also has getY.
     */
    private final int dataSetIndex;

    public Highlight(float x, int dataSetIndex) {
        this.x = x;
        this.dataSetIndex = dataSetIndex;
    }

    public float getX() {
        return x;
    }

    public int getDataSetIndex() {
        return dataSetIndex;
    }
}
