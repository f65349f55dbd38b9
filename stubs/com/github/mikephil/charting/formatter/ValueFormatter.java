// Stand-in for MPAndroidChart's ValueFormatter (com.github.mikephil.charting.formatter), which Maven Central does not
// serve: turns an axis value into its label; by default the number itself.
package com.github.mikephil.charting.formatter;

/**
 * Concrete here; MPAndroidChart's ValueFormatter is abstract.
 */
public class ValueFormatter {

    public String getFormattedValue(float value) {
        return String.valueOf(value);
    }
}
