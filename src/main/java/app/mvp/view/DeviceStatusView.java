/*
 * Declares the callbacks through which a device status screen is given its data, one call per
 * kind. The two list callbacks take typed lists, AnnouncementInfo and DriveRecord, rather than
 * List<?>, so implementers get typed elements.
 */
package app.mvp.view;

import com.valtelio.breakthrough.base.MvpView;
import com.valtelio.breakthrough.pojo.AnnouncementInfo;
import com.valtelio.breakthrough.pojo.DeviceGps;
import com.valtelio.breakthrough.pojo.DeviceStatus;
import com.valtelio.breakthrough.pojo.DriveRecord;
import com.valtelio.breakthrough.pojo.SimValidPeriod;

import java.util.List;

/**
 * clearStatus takes no data; location, status, SIM period, announcements and drive history each
 * arrive separately.
 */
public interface DeviceStatusView extends MvpView {

    void clearStatus();

    void showAnnouncements(List<AnnouncementInfo> list);

    void showDriveHistory(List<DriveRecord> list);

    void showDeviceLocation(DeviceGps deviceGps);

    void showDeviceStatus(DeviceStatus deviceStatus);

    void showSimPeriod(SimValidPeriod simValidPeriod);
}
