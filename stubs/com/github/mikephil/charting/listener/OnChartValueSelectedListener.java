// Stand-in for MPAndroidChart's OnChartValueSelectedListener (com.github.mikephil.charting.listener),
// which Maven Central does not serve: told which point a tap on the chart selected.
package com.github.mikephil.charting.listener;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public interface OnChartValueSelectedListener {

    void onValueSelected(Entry e, Highlight h);

    void onNothingSelected();
}
