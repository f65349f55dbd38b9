// Stand-in for the iCatch camera SDK (not served here): the camera control a session hands out; the project's
// ICatchCameraControlImpl implements it.
package com.evsalor.control.customer;

import com.evsalor.control.customer.exception.IchCameraModeException;
import com.evsalor.control.customer.exception.IchCaptureImageException;
import com.evsalor.control.customer.exception.IchDevicePropException;
import com.evsalor.control.customer.exception.IchNoSDCardException;
import com.evsalor.control.customer.exception.IchStorageFormatException;
import com.evsalor.control.customer.type.ICatchCamVideoRecordStatus;
import com.evsalor.reliant.customer.exception.IchDeviceException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchListenerExistsException;
import com.evsalor.reliant.customer.exception.IchListenerNotExistsException;
import com.evsalor.reliant.customer.exception.IchNotSupportedException;
import com.evsalor.reliant.customer.exception.IchSocketException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.exception.IchUnknownException;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.util.List;

public interface ICatchCameraControl {
    boolean addCustomEventListener(int eventID, ICatchCameraListener listener) throws IchListenerExistsException,
            IchInvalidSessionException;
    boolean addEventListener(int eventID, ICatchCameraListener listener) throws IchListenerExistsException,
            IchInvalidSessionException;
    boolean capturePhoto() throws IchCaptureImageException, IchTryAgainException, IchSocketException,
            IchCameraModeException, IchInvalidSessionException;
    boolean changePreviewMode(int mode) throws IchCameraModeException;
    boolean delCustomEventListener(int eventID, ICatchCameraListener listener) throws IchListenerNotExistsException,
            IchInvalidSessionException;
    boolean delEventListener(int eventID, ICatchCameraListener listener) throws IchListenerNotExistsException,
            IchInvalidSessionException;
    int extensionUnitGet(int unitID, byte[] data) throws IchInvalidSessionException, IchCameraModeException,
            IchNotSupportedException, IchUnknownException;
    int extensionUnitGetLength(int unitID) throws IchInvalidSessionException, IchCameraModeException,
            IchNotSupportedException, IchUnknownException;
    boolean extensionUnitSet(int unitID, byte[] data, int len) throws IchInvalidSessionException,
            IchCameraModeException, IchNotSupportedException, IchUnknownException;
    int formatStorage() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    int getCurrentBatteryLevel() throws IchSocketException, IchCameraModeException, IchDevicePropException,
            IchInvalidSessionException;
    int getCurrentCameraMode();
    int getFreeSpaceInImages() throws IchSocketException, IchCameraModeException, IchInvalidSessionException,
            IchNoSDCardException, IchDevicePropException;
    String getMacAddress();
    int getRemainRecordingTime() throws IchSocketException, IchCameraModeException, IchDevicePropException,
            IchNoSDCardException, IchInvalidSessionException;
    List<Integer> getSupportedModes() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
    ICatchCamVideoRecordStatus getVideoRecordStatus() throws IchSocketException, IchCameraModeException,
            IchStorageFormatException, IchInvalidSessionException;
    boolean isSDCardExist() throws IchSocketException, IchCameraModeException, IchInvalidSessionException,
            IchDeviceException;
    boolean pan(int x, int y);
    boolean panReset();
    boolean setAudioMute() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    boolean setAudioUnMute() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    boolean setEventTrigger() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    boolean setExtensionUnitID(int id) throws IchInvalidSessionException, IchCameraModeException,
            IchNotSupportedException, IchUnknownException;
    boolean setFileProtection(ICatchFile file, int flag) throws IchSocketException, IchDeviceException,
            IchInvalidSessionException;
    boolean setVideoStreamInterface(int iface) throws IchInvalidSessionException, IchCameraModeException,
            IchNotSupportedException, IchUnknownException;
    int startMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
    boolean startTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
    int stopMovieRecord() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
    boolean stopTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
    boolean supportVideoPlayback() throws IchDevicePropException, IchNoSDCardException, IchSocketException,
            IchCameraModeException, IchInvalidSessionException;
    boolean toStandbyMode() throws IchSocketException, IchDeviceException, IchInvalidSessionException;
    boolean triggerCapturePhoto() throws IchCaptureImageException, IchSocketException, IchCameraModeException,
            IchInvalidSessionException;
    boolean zoomIn() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    boolean zoomOut() throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    boolean capturePhoto(int timeout) throws IchCaptureImageException, IchSocketException, IchCameraModeException,
            IchInvalidSessionException;
    int formatStorage(int timeout) throws IchSocketException, IchCameraModeException, IchStorageFormatException,
            IchInvalidSessionException;
    int stopMovieRecord(int timeout) throws IchSocketException, IchCameraModeException, IchInvalidSessionException;
}
