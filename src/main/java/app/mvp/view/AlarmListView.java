package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.CarSeries;

import java.util.List;

/**
 * Hiding the loading state is separate from delivering the car series.
 */
public interface AlarmListView extends MvpView {
    void hideLoading();

    void showCarSeriesList(List<CarSeries> list);
}
