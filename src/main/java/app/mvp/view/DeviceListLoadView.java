package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;

import java.util.List;

/**
 * Hiding the loading state is a separate call from delivering the list.
 */
public interface DeviceListLoadView extends MvpView {
    void hideDeviceListLoading();

    void showDeviceList(List<?> list);
}
