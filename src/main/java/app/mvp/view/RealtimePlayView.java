package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AlarmMessage;
import com.valtelio.breakthrough.pojo.DeviceGps;
import com.valtelio.breakthrough.pojo.RealtimePlayInfo;

/**
 * The remote photo, GPS track point, latest snapshot and play info each have their own callback.
 */
public interface RealtimePlayView extends MvpView {
    void onRemotePhotoTaken(AlarmMessage alarmMessage);

    void showGpsTrack(DeviceGps deviceGps);

    void showLatestSnapshot(String mediaUrl);

    void showRealtimePlay(RealtimePlayInfo realtimePlayInfo);
}
