// Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components), which Maven Central does not serve:
// a y axis of a chart, kept as an object to configure; the stand-in chart draws no axes.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
