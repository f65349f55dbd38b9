/*
 * Wraps a MyTitleBar that is itself the root view. It exposes the bar twice, as rootView and as
 * titleBar, along with the bar's title text view.
 */
package app.binding;

import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.valtelio.breakthrough.pages.dvr.m2.ui.view.MyTitleBar;

public final class TitleBarBinding implements ViewBinding {
    public final MyTitleBar rootView;
    public final MyTitleBar titleBar;
    // The bar's title view, as the screens set their titles.
    public final AppCompatTextView tvTitle;

    /**
     * tvTitle is read from the bar only once, here, so a later change to myTitleBar.tvTitle is not
     * reflected in this field.
     */
    public TitleBarBinding(MyTitleBar rootView, MyTitleBar myTitleBar) {
        this.rootView = rootView;
        this.titleBar = myTitleBar;
        this.tvTitle = myTitleBar.tvTitle;
    }

    public static TitleBarBinding bind(View view) {
        // A non-null view that is not a MyTitleBar fails the cast below with ClassCastException.
        // No child lookup takes place, because the bar's parts come from MyTitleBar itself.
        if (view != null) {
            // The root view is the title bar itself
            MyTitleBar myTitleBar = (MyTitleBar) view;
            return new TitleBarBinding(myTitleBar, myTitleBar);
        }
        throw new NullPointerException("rootView");
    }

    @Override
    public MyTitleBar getRoot() {
        return this.rootView;
    }
}
