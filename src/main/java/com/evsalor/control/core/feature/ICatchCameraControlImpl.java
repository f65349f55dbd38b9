/*
 * Forwards camera control requests for one session to the native JCameraControl layer and returns
 * the native results, converting a few of them along the way. Every JCameraControl call made here
 * passes the session ID given at construction. Event listeners are wrapped in a CoreEventListener
 * when they are registered, and each is identified to the native side by its hashCode, which the
 * removal calls pass back. Supported modes and video record status arrive as strings and are
 * converted to a list of integers and an ICatchCamVideoRecordStatus. The MAC address is read from
 * the Linux ARP cache, not from the native layer.
 */
package com.evsalor.control.core.feature;

import com.evsalor.control.core.jni.JCameraControl;
import com.evsalor.control.core.jni.util.DataTypeUtil;
import com.evsalor.control.core.util.event.CoreEventListener;
import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraListener;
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
import com.evsalor.reliant.customer.transport.ICatchINETTransport;
import com.evsalor.reliant.customer.transport.ICatchITransport;
import com.evsalor.reliant.customer.type.ICatchFile;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

/**
 * This class provides camera control implement.
 */
public class ICatchCameraControlImpl implements ICatchCameraControl {
	/**
	 * Session handle fixed at construction, so one instance always addresses the same session.
	 */
	private int sessionID = 0;
	/**
	 * Only getMacAddress reads the transport, and only when it is an ICatchINETTransport; none of
	 * the camera control calls use it.
	 */
	private ICatchITransport transport;

	/**
	 * Instantiates a new ICatch camera control.
	 */
	public ICatchCameraControlImpl(int sessionID, ICatchITransport transport) {
		this.sessionID = sessionID;
		this.transport = transport;
	}
	
    // Returns the first ARP cache line containing the given text; on a read error, the last line read.
    private String getMatchedLineFromArpCache(String macAddress) {
        BufferedReader bufferedReader = null;
        String line = null;
        try {
            // /proc/net/arp is the kernel's ARP table on Linux and Android; its first line is a
            // column header, which is scanned like any other line.
            bufferedReader = new BufferedReader(new FileReader("/proc/net/arp"));
            // The argument is matched as a plain substring and the first hit wins; if nothing
            // matches, the loop ends with line set to null, which the caller treats as no address
            // found.
            while ((line = bufferedReader.readLine()) != null) {
                if (line.contains(macAddress)) {
                    break;
                }
            }
        } catch (Exception e) {
            // The error is only printed; whatever value line held at that moment is still
            // returned.
            e.printStackTrace();
        } finally {
            // Closing in finally releases the file whether the loop broke on a match, ran to the
            // end or threw.
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return line;
    }
	


	@Override
	public boolean addCustomEventListener(int eventID,
								   ICatchCameraListener listener)
			throws IchListenerExistsException, 
				   IchInvalidSessionException {
		// A new wrapper is made on every call, so the wrapper object cannot serve as a key;
		// listener.hashCode() is sent as the key that delCustomEventListener later passes back. A
		// null listener throws NullPointerException here, before any native call.
		CoreEventListener coreListener = new CoreEventListener(listener);
		return JCameraControl.addCustomEventListener_Jni(
				this.sessionID, eventID,
				coreListener, listener.hashCode());
	}
	
	@Override
	public boolean addEventListener(int eventID,
							 ICatchCameraListener listener)
			throws IchListenerExistsException, 
				   IchInvalidSessionException {
		// Same wrapping and hashCode keying as addCustomEventListener, but through the
		// standard-event native entry point, so removal must go through delEventListener rather
		// than delCustomEventListener.
		CoreEventListener coreListener = new CoreEventListener(listener);
		return JCameraControl.addEventListener_Jni(this.sessionID, eventID, coreListener, listener.hashCode());
	}

	@Override
	public boolean capturePhoto()
			throws IchCaptureImageException, 
				   IchTryAgainException, 
				   IchSocketException, 
				   IchCameraModeException,
				   IchInvalidSessionException {
		return JCameraControl.capturePhoto_Jni(this.sessionID);
	}

	@Override
	public boolean changePreviewMode(int mode)
			throws IchCameraModeException {
		return JCameraControl.changePreviewMode_Jni(this.sessionID, mode);
	}
	
	@Override
	public boolean delCustomEventListener(int eventID,
				   ICatchCameraListener listener)
		throws IchListenerNotExistsException, 
			   IchInvalidSessionException {
		// Only the hash code reaches native code, so the listener passed here must report the same
		// hashCode as the one registered; it need not be the same instance.
		return JCameraControl.removeCustomEventListener_Jni(
				this.sessionID, eventID, listener.hashCode());
	}

	@Override
	public boolean delEventListener(int eventID,
				   ICatchCameraListener listener)
		throws IchListenerNotExistsException, 
			   IchInvalidSessionException {
		// Uses the key that addEventListener stored; a listener whose hashCode has changed since
		// registration will not match it.
		return JCameraControl.removeEventListener_Jni(
				this.sessionID, eventID, listener.hashCode());
	}

	@Override
	public int extensionUnitGet(int unitID, byte[] data)
			throws IchInvalidSessionException,
               IchCameraModeException,
			   IchNotSupportedException, 
			   IchUnknownException{
		// The caller supplies the data array and native code receives it directly; the int result
		// is returned from the native layer unchanged.
		return JCameraControl.extensionUnitGet_Jni(this.sessionID, unitID, data);
	}

	@Override
	public int extensionUnitGetLength(int unitID)
			throws IchInvalidSessionException,
               IchCameraModeException,
			   IchNotSupportedException, 
			   IchUnknownException {
		return JCameraControl.extensionUnitGetLength_Jni(this.sessionID, unitID);
	}

	@Override
	public boolean extensionUnitSet(int unitID, byte[] data, int len)
			throws IchInvalidSessionException,
               IchCameraModeException,
			   IchNotSupportedException, 
			   IchUnknownException {
		// len is passed separately from data, and nothing here compares it with data.length.
		return JCameraControl.extensionUnitSet_Jni(this.sessionID, unitID, data, len);
	}

	@Override
	public int formatStorage()
			throws IchSocketException,
				   IchCameraModeException, 
				   IchStorageFormatException,
				   IchInvalidSessionException {
		return JCameraControl.formatStorage_Jni(this.sessionID);
	}

	@Override
	public int getCurrentBatteryLevel()
			throws IchSocketException,
				   IchCameraModeException, 
				   IchDevicePropException,
				   IchInvalidSessionException {
		return JCameraControl.getCurrentBatteryLevel_Jni(this.sessionID);
	}

	@Override
	public int getCurrentCameraMode() {
		return JCameraControl.getCurrentCameraMode_Jni(this.sessionID);
	}

	@Override
	public int getFreeSpaceInImages() 
			throws IchSocketException, 
			IchCameraModeException, 
			IchInvalidSessionException, 
			IchNoSDCardException, 
			IchDevicePropException{
		return JCameraControl.getFreeSpaceInImages_Jni(this.sessionID);
	}

    @Override
    public String getMacAddress() {
        // Any non-network transport yields an empty string, which differs from the null returned
        // when the ARP lookup or parse fails.
        String macAddress = "";
        if (this.transport instanceof ICatchINETTransport) {
            ICatchINETTransport networkTransport = (ICatchINETTransport) transport;
            // The camera's IP address is the search text, so the matched line is the ARP entry for
            // that host.
            String matchedLine = getMatchedLineFromArpCache(networkTransport.getIpAddress());
            if (matchedLine == null) {
                return null;
            }
            // An ARP row splits on runs of whitespace into six fields: IP address, hardware type,
            // flags, hardware address, mask and device. Index 3 is therefore the MAC, and a line
            // with fewer than four fields cannot supply one.
            String[] elementArray = matchedLine.split("\\s+");
            if (elementArray.length < 4) {
                return null;
            }
            macAddress = elementArray[3];
        }
        return macAddress;
    }

	@Override
	public int getRemainRecordingTime()
			throws IchSocketException,
				   IchCameraModeException, 
				   IchDevicePropException,
				   IchNoSDCardException,
				   IchInvalidSessionException {
		return JCameraControl.getRemainRecordingTime_Jni(this.sessionID);
	}

	@Override
	public List<Integer> getSupportedModes()
			throws IchSocketException,
				   IchCameraModeException,
				   IchInvalidSessionException {
		String listStr = JCameraControl.getSupportedModes_Jni(this.sessionID);
		// The native layer reports the modes as one string; DataTypeUtil turns it into integers,
		// and the string format it expects is defined there.
		return DataTypeUtil.splitStringToIntList(listStr);
	}

	@Override
	public ICatchCamVideoRecordStatus getVideoRecordStatus() 
			throws IchSocketException, 
				   IchCameraModeException,
				   IchStorageFormatException,
				   IchInvalidSessionException {
		String status = JCameraControl.getVideoRecordStatus_Jni(this.sessionID);
		// A null status string is returned as null rather than parsed, so callers must handle a
		// missing status.
		return status == null ? null : ICatchCamVideoRecordStatus.fromString(status);
	}

	@Override
	public boolean isSDCardExist()
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchInvalidSessionException,
				   IchDeviceException{
		return JCameraControl.isSDCardExist_Jni(this.sessionID);
	}

	@Override
	public boolean pan(int x, int y) {
		// x and y are passed to native code unchanged, with no range check here.
		return JCameraControl.pan_Jni(this.sessionID, x, y);
	}
	
	@Override
	public boolean panReset() {
		return JCameraControl.panReset_Jni(this.sessionID);
	}

	@Override
	public boolean setAudioMute()
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchStorageFormatException, 
				   IchInvalidSessionException {
		return JCameraControl.setAudioMute_Jni(this.sessionID);
	}

	@Override
	public boolean setAudioUnMute()
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchStorageFormatException,
				   IchInvalidSessionException {
		return JCameraControl.setAudioUnMute_Jni(this.sessionID);
	}

	@Override
	public boolean setEventTrigger()
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchStorageFormatException,
				   IchInvalidSessionException {
		return JCameraControl.setEventTrigger_Jni(this.sessionID); 

	}

	@Override
	public boolean setExtensionUnitID(int id)
			throws IchInvalidSessionException,
               IchCameraModeException,
			   IchNotSupportedException, 
			   IchUnknownException {
		return JCameraControl.setExtensionUnitID_Jni(this.sessionID, id);
	}

	@Override
	public boolean setFileProtection(ICatchFile file,
									 int flag)
			throws IchSocketException, 
				   IchDeviceException,
				   IchInvalidSessionException {
		// The ICatchFile object itself is handed to native code together with the flag.
		return JCameraControl.setFileProtection_Jni(this.sessionID, file, flag);
	}

	@Override
	public boolean setVideoStreamInterface(int iface) 
			throws IchInvalidSessionException,
               IchCameraModeException,
			   IchNotSupportedException, 
			   IchUnknownException {
		return JCameraControl.setVideoStreamInterface_Jni(this.sessionID, iface);
	}

	@Override
	public int startMovieRecord() 
			throws IchSocketException, 
				   IchCameraModeException,
				   IchInvalidSessionException {
		return JCameraControl.startMovieRecord_Jni(this.sessionID);
	}

	@Override
	public boolean startTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException
	{
		return JCameraControl.startTimeLapse_Jni(this.sessionID);
	}

	@Override
	public int stopMovieRecord() 
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchInvalidSessionException {
		return JCameraControl.stopMovieRecord_Jni(this.sessionID);
	}

	@Override
	public boolean stopTimeLapse() throws IchSocketException, IchCameraModeException, IchInvalidSessionException
	{
		return JCameraControl.stopTimeLapse_Jni(this.sessionID);
	}

	@Override
	public boolean supportVideoPlayback()
			throws IchDevicePropException,
				   IchNoSDCardException, 
				   IchSocketException, 
				   IchCameraModeException, 
				   IchInvalidSessionException {
		return JCameraControl.supportedVideoPlayback_Jni(this.sessionID);
	}

	@Override
	public boolean toStandbyMode()
			throws IchSocketException, 
				   IchDeviceException,
				   IchInvalidSessionException {
		return JCameraControl.toStandbyMode_Jni(this.sessionID);
	}
	
	@Override
	public boolean triggerCapturePhoto()
			throws IchCaptureImageException,
				   IchSocketException, 
				   IchCameraModeException, 
				   IchInvalidSessionException {
		return JCameraControl.triggerCapturePhoto_Jni(this.sessionID);
	}

	@Override
	public boolean zoomIn()
			throws IchSocketException, 
				   IchCameraModeException,
				   IchStorageFormatException,
				   IchInvalidSessionException {
		return JCameraControl.zoomIn_Jni(this.sessionID);
	}

	@Override
	public boolean zoomOut() 
			throws IchSocketException, 
				   IchCameraModeException, 
				   IchStorageFormatException,
				   IchInvalidSessionException {
		return JCameraControl.zoomOut_Jni(this.sessionID);
	}

	@Override
	public boolean capturePhoto(int timeout) throws IchCaptureImageException, IchSocketException, IchCameraModeException, IchInvalidSessionException {
		// The timeout overloads call the same native operation as their untimed versions with one
		// extra argument; the untimed versions pass only the session ID.
		return JCameraControl.capturePhoto_Jni(this.sessionID, timeout);
	}

	@Override
	public int formatStorage(int timeout) throws IchSocketException, IchCameraModeException, IchStorageFormatException, IchInvalidSessionException {
		// Same native operation as formatStorage(), with the timeout added as a final argument.
		return JCameraControl.formatStorage_Jni(this.sessionID, timeout);
	}

	@Override
	public int stopMovieRecord(int timeout) throws IchSocketException, IchCameraModeException, IchInvalidSessionException {
		// Same native operation as stopMovieRecord(), with the timeout added as a final argument.
		return JCameraControl.stopMovieRecord_Jni(this.sessionID, timeout);
	}

}
