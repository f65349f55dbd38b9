// Stand-in for MPAndroidChart's LineDataSet (com.github.mikephil.charting.data), which Maven Central
// does not serve: the points of one line, its colour and width, the circles on its points, the values written at
// them, whether the area below it is filled, and the size of its legend key.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.List;

public class LineDataSet {

    private final List<Entry> entries;
    private final String label;
    private int color = Color.BLUE;
    private float lineWidth = 1f;
    private int circleColor = Color.BLUE;
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private float valueTextSize = 17f;
    private boolean drawValues = true;
    private boolean drawFilled;
    private float formLineWidth = 3f;
    private float formSize = 8f;

    public LineDataSet(List<Entry> entries, String label) {
        this.entries = entries;
        this.label = label;
    }

    public List<Entry> getEntries() {
        return entries;
    }

    public String getLabel() {
        return label;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    /**
     * MPAndroidChart clamps the width to 0..10 and converts it from dp; here it is kept as given.
     */
    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }

    public int getCircleColor() {
        return circleColor;
    }

    /**
     * MPAndroidChart converts radii of 1 or more from dp and ignores smaller ones; here any radius
     * is kept.
     */
    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircleHole(boolean enabled) {
        drawCircleHole = enabled;
    }

    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /** Text size in pixels of the values written at the points. */
    public void setValueTextSize(float size) {
        valueTextSize = size;
    }

    public float getValueTextSize() {
        return valueTextSize;
    }

    public void setDrawValues(boolean enabled) {
        drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }

    public void setDrawFilled(boolean filled) {
        drawFilled = filled;
    }

    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    public void setFormLineWidth(float width) {
        formLineWidth = width;
    }

    public void setFormSize(float size) {
        formSize = size;
    }
}
