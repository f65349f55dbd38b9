// Stand-in for the CarLife link SDK (com.baidu.carlifelink), which no public repository serves:
// a presentation on the car's display that shows the view it is given.
package com.baidu.carlifelink.base;

import android.app.Presentation;
import android.content.Context;
import android.os.Bundle;
import android.view.Display;
import android.view.View;

public class MainPresentation extends Presentation {
    private final View contentView;

    public MainPresentation(Context outerContext, Display display, View contentView) {
        super(outerContext, display);
        this.contentView = contentView;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(contentView);
    }
}
