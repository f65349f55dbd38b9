// Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components), which Maven Central does not serve:
// the legend of a chart and the form of its keys, kept as an object to configure; the stand-in chart draws none.
package com.github.mikephil.charting.components;

public class Legend {

    /**
     * Lacks MPAndroidChart's EMPTY, DEFAULT and CIRCLE forms.
     */
    public enum LegendForm {
        NONE, SQUARE, LINE
    }

    private LegendForm form = LegendForm.SQUARE;

    public void setForm(LegendForm form) {
        this.form = form;
    }
}
