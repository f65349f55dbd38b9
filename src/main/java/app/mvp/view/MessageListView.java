package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * The day and the month behaviours are separate calls; the element type is open.
 */
public interface MessageListView extends MvpView {
    void showMonthBehaviors(List<?> list);

    void showDayBehaviors(List<?> list);
}
