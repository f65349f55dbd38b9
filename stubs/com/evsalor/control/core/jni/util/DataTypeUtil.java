// Stand-in for the iCatch camera SDK (not served here): turns the camera's comma-separated number lists into lists.
package com.evsalor.control.core.jni.util;

import java.util.ArrayList;
import java.util.List;

public class DataTypeUtil {
    public static List<Integer> splitStringToIntList(String text) {
        List<Integer> list = new ArrayList<>();
        if (text == null) {
            return list;
        }
        for (String part : text.split(",")) {
            if (!part.trim().isEmpty()) {
                list.add(Integer.parseInt(part.trim()));
            }
        }
        return list;
    }
}
