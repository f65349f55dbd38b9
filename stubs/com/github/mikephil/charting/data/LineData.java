// Stand-in for MPAndroidChart's LineData (com.github.mikephil.charting.data), which Maven Central
// does not serve: the lines a chart shows.
package com.github.mikephil.charting.data;

import java.util.List;

public class LineData {

    private final List<LineDataSet> dataSets;

    /**
     * Works out no y bounds, unlike MPAndroidChart's LineData.
     */
    public LineData(List<LineDataSet> dataSets) {
        this.dataSets = dataSets;
    }

    public List<LineDataSet> getDataSets() {
        return dataSets;
    }
}
