package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * Hiding the alarm loading state is separate from delivering alarms.
 */
public interface AlarmListView extends MvpView {
    void hideAlarmLoading();

    void showAlarmList(List<?> list);
}
