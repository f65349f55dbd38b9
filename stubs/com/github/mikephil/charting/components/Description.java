// Stand-in for MPAndroidChart's Description (com.github.mikephil.charting.components), which Maven
// Central does not serve: the text a chart shows in its corner.
package com.github.mikephil.charting.components;

public class Description {

    /**
     * Starts empty; MPAndroidChart's Description starts with "Description Label".
     */
    private String text = "";

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
