// Stand-in for MPAndroidChart's AxisBase (com.github.mikephil.charting.components), which Maven Central does not
// serve: the settings an axis keeps (shown or not, lowest value, label step and count, grid lines, axis line, label
// formatter); the stand-in chart draws no axes.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.ValueFormatter;

public class AxisBase {

    private boolean enabled = true;
    private float axisMinimum;
    private float granularity = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private boolean drawGridLines = true;
    private float axisLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private ValueFormatter valueFormatter = new ValueFormatter();

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setAxisMinimum(float min) {
        axisMinimum = min;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /**
     * MPAndroidChart clamps the count to 2..25, but this stub keeps any count, so 30 stays 30.
     */
    public void setLabelCount(int count, boolean force) {
        labelCount = count;
        forceLabels = force;
    }

    public void setDrawGridLines(boolean enabled) {
        drawGridLines = enabled;
    }

    /**
     * Kept as given; MPAndroidChart converts it from dp.
     */
    public void setAxisLineWidth(float width) {
        axisLineWidth = width;
    }

    public void setAxisLineColor(int color) {
        axisLineColor = color;
    }

    public void setValueFormatter(ValueFormatter formatter) {
        valueFormatter = formatter;
    }
}
