/*
 * Reads and writes the camera's settings through the SDK property object, keyed by the numeric IDs
 * below. The named accessors fix the ID for the settings the screens show, and the generic ones
 * take any ID. The list of supported IDs is fetched once, when the object is built, so hasFuction
 * answers from that snapshot while every other call asks the camera anew. Text-valued settings
 * (sizes, stream info, date, zone) use the string calls and the rest use the integer ones. Only
 * the SD card check goes through the control object.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The camera's settings by property ID, with named accessors for the ones the screens show. A
 * property the camera doesn't have reads as -1 or null and can't be set.
 */
public class CameraProperties {
    public static final int PROPERTY_IMAGE_SIZE = 0x5003;
    public static final int PROPERTY_WHITE_BALANCE = 0x5005;
    public static final int PROPERTY_DATE_TIME = 0x5011;
    public static final int PROPERTY_VIDEO_SIZE = 0xD605;
    public static final int PROPERTY_LIGHT_FREQUENCY = 0xD606;
    public static final int PROPERTY_DATE_STAMP = 0xD607;
    /**
     * Private, so callers reach it only through getCurrentStreamInfo, whose text StreamInfoConvert
     * can parse.
     */
    private static final int PROPERTY_STREAM_INFO = 0xD7AE;
    public static final int PROPERTY_TIME_ZONE = 0xD83E;
    public static final int PROPERTY_CAPABILITIES = 0xD83F;

    private final ICatchCameraProperty property;
    private final ICatchCameraControl control;
    private final List<Integer> supportedProperties;

    public CameraProperties(ICatchCameraProperty property, ICatchCameraControl control) {
        this.property = property;
        this.control = control;
        // Read once here, so hasFuction sees only this list, however the camera's set changes
        // afterwards.
        this.supportedProperties = property.getSupportedProperties();
    }

    /** Whether the camera has the property. */
    public boolean hasFuction(int propertyId) {
        return supportedProperties.contains(propertyId);
    }

    /** Whether the camera states the capability bit (e.g. 2: file lists by attribute and range). */
    public boolean checkCameraCapabilities(int capability) {
        int capabilities = property.getCurrentPropertyValue(PROPERTY_CAPABILITIES);
        // -1 is checked first because all its bits are set and it would pass any mask. Every bit
        // of the mask must be present: with capabilities 6, a mask of 2 gives 6 & 2 = 2, which is
        // true, but a mask of 3 gives 6 & 3 = 2, which is false.
        return capabilities != -1 && (capabilities & capability) == capability;
    }

    public int getCurrentPropertyValue(int propertyId) {
        return property.getCurrentPropertyValue(propertyId);
    }

    public List<Integer> getSupportedPropertyValues(int propertyId) {
        return property.getSupportedPropertyValues(propertyId);
    }

    public boolean setPropertyValue(int propertyId, int value) {
        return property.setPropertyValue(propertyId, value);
    }

    public String getCurrentVideoSize() {
        return property.getCurrentStringPropertyValue(PROPERTY_VIDEO_SIZE);
    }

    public List<String> getSupportedVideoSizes() {
        return property.getSupportedStringPropertyValues(PROPERTY_VIDEO_SIZE);
    }

    public boolean setVideoSize(String value) {
        return property.setStringPropertyValue(PROPERTY_VIDEO_SIZE, value);
    }

    public String getCurrentImageSize() {
        return property.getCurrentStringPropertyValue(PROPERTY_IMAGE_SIZE);
    }

    public List<String> getSupportedImageSizes() {
        return property.getSupportedStringPropertyValues(PROPERTY_IMAGE_SIZE);
    }

    public boolean setImageSize(String value) {
        return property.setStringPropertyValue(PROPERTY_IMAGE_SIZE, value);
    }

    public int getCurrentWhiteBalance() {
        return property.getCurrentPropertyValue(PROPERTY_WHITE_BALANCE);
    }

    public List<Integer> getSupportedWhiteBalances() {
        return property.getSupportedPropertyValues(PROPERTY_WHITE_BALANCE);
    }

    public boolean setWhiteBalance(int value) {
        return property.setPropertyValue(PROPERTY_WHITE_BALANCE, value);
    }

    public int getCurrentLightFrequency() {
        return property.getCurrentPropertyValue(PROPERTY_LIGHT_FREQUENCY);
    }

    public List<Integer> getSupportedLightFrequencys() {
        return property.getSupportedPropertyValues(PROPERTY_LIGHT_FREQUENCY);
    }

    public boolean setLightFrequency(int value) {
        return property.setPropertyValue(PROPERTY_LIGHT_FREQUENCY, value);
    }

    public int getCurrentDateStamp() {
        return property.getCurrentPropertyValue(PROPERTY_DATE_STAMP);
    }

    public List<Integer> getsupportedDateStamps() {
        return property.getSupportedPropertyValues(PROPERTY_DATE_STAMP);
    }

    public boolean setDateStamp(int value) {
        return property.setPropertyValue(PROPERTY_DATE_STAMP, value);
    }

    /** The preview stream the camera sends, e.g. "H264?W=1280&H=720&BR=2000000&FPS=30". */
    public String getCurrentStreamInfo() {
        return property.getCurrentStringPropertyValue(PROPERTY_STREAM_INFO);
    }

    /** Sets the camera's clock to the phone's. */
    public boolean setCameraDate() {
        // This is the same yyyyMMdd'T'HHmmss text that M15FileFilter parses from file dates,
        // written in the phone's default time zone. Locale.US keeps the digits ASCII whatever the
        // phone's language.
        String now = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US).format(new Date());
        return property.setStringPropertyValue(PROPERTY_DATE_TIME, now);
    }

    /** Sets the camera's time zone to the phone's, e.g. "+08:00". */
    public boolean setCameraDateTimeZone() {
        // getOffset gives the offset at this moment in milliseconds, daylight saving included, and
        // dividing by 60000 leaves whole minutes.
        int offsetMinutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        // The sign is written separately and both fields come from the absolute value, so -210
        // minutes gives "-", then 210 / 60 = 3 and 210 % 60 = 30, which makes "-03:30".
        String zone = String.format(Locale.US, "%s%02d:%02d", offsetMinutes < 0 ? "-" : "+",
                Math.abs(offsetMinutes) / 60, Math.abs(offsetMinutes) % 60);
        return property.setStringPropertyValue(PROPERTY_TIME_ZONE, zone);
    }

    /** False also when the camera can't be asked. */
    public boolean isSDCardExist() {
        try {
            return control.isSDCardExist();
        } catch (Exception e) {
            return false;
        }
    }
}
