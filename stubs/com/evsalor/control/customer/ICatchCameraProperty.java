// Stand-in for the iCatch camera SDK (not served here): the settings of the stand-in camera, kept in memory while
// the run lasts. Number and text properties by their IDs, each with the values the camera offers; a value it
// doesn't offer, or an ID it doesn't have, is refused.
package com.evsalor.control.customer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ICatchCameraProperty {
    private static final Map<Integer, Integer> values = new HashMap<>();
    private static final Map<Integer, List<Integer>> options = new HashMap<>();
    private static final Map<Integer, String> texts = new HashMap<>();
    private static final Map<Integer, List<String>> textOptions = new HashMap<>();

    static {
        number(0x5005, 1, 1, 2, 3, 4, 5);                 // white balance: auto, daylight, cloudy, fluorescent, tungsten
        number(0xD606, 0, 0, 1);                          // mains frequency: 50 Hz, 60 Hz
        number(0xD607, 3, 1, 2, 3);                       // date stamp: off, date, date and time
        number(0xD724, 0, 0, 1);                          // image stabilisation
        number(0xD725, 60, 60, 180, 300);                 // video file length, seconds
        number(0xD727, 0, 0, 1);                          // wind noise reduction
        number(0xD722, 1, 0, 1);                          // record on power-on
        number(0xD721, 0, 0, 60, 180, 300);               // auto power-off, seconds (0: off)
        number(0xD723, 0, 0x80000001, 0xC0000005, 0, 0x40000005, 1); // exposure compensation -1.0 .. +1.0
        number(0xD83F, 2);                                // capabilities: 2 = file lists by attribute and range
        text(0xD605, "1920x1080P30", "3840x2160P30", "1920x1080P30", "1280x720P30"); // video size
        text(0x5003, "4000x3000", "4000x3000", "2592x1944", "1920x1080");            // photo size
        text(0x501F, "SPHOST_M15_101");                   // firmware version
        text(0x5011, "");                                 // date and time, yyyyMMdd'T'HHmmss
        text(0xD83E, "");                                 // time zone
        text(0xD7AE, "H264?W=1280&H=720&BR=2000000&FPS=30"); // preview stream
    }

    private static void number(int id, int value, int... offered) {
        values.put(id, value);
        List<Integer> list = new ArrayList<>();
        for (int option : offered) {
            list.add(option);
        }
        options.put(id, list);
    }

    private static void text(int id, String value, String... offered) {
        texts.put(id, value);
        textOptions.put(id, new ArrayList<>(Arrays.asList(offered)));
    }

    public List<Integer> getSupportedProperties() {
        synchronized (values) {
            List<Integer> ids = new ArrayList<>(values.keySet());
            ids.addAll(texts.keySet());
            return ids;
        }
    }

    /** -1 for an ID the camera doesn't have. */
    public int getCurrentPropertyValue(int id) {
        synchronized (values) {
            Integer value = values.get(id);
            return value == null ? -1 : value;
        }
    }

    public List<Integer> getSupportedPropertyValues(int id) {
        synchronized (values) {
            List<Integer> list = options.get(id);
            return list == null ? null : new ArrayList<>(list);
        }
    }

    public boolean setPropertyValue(int id, int value) {
        synchronized (values) {
            List<Integer> list = options.get(id);
            if (list == null || (!list.isEmpty() && !list.contains(value))) {
                return false;
            }
            values.put(id, value);
            return true;
        }
    }

    public String getCurrentStringPropertyValue(int id) {
        synchronized (values) {
            return texts.get(id);
        }
    }

    public List<String> getSupportedStringPropertyValues(int id) {
        synchronized (values) {
            List<String> list = textOptions.get(id);
            return list == null ? null : new ArrayList<>(list);
        }
    }

    /** A text property with offered values takes only those; one without takes any text. */
    public boolean setStringPropertyValue(int id, String value) {
        synchronized (values) {
            List<String> list = textOptions.get(id);
            if (list == null || value == null || (!list.isEmpty() && !list.contains(value))) {
                return false;
            }
            texts.put(id, value);
            return true;
        }
    }
}
