// Stand-in for the JieLi DV SDK (not served): one notification of the device.
package com.jieli.lib.dv.control.json.bean;

import java.util.Collections;
import java.util.Map;

/** A topic (e.g. VIDEO_LOOP), 0 or an error number, and the topic's values. */
public class NotifyInfo {
    private String topic;
    private int errorType;
    private Map<String, String> params;

    public String getTopic() {
        return topic;
    }

    public int getErrorType() {
        return errorType;
    }

    public Map<String, String> getParams() {
        return params == null ? Collections.emptyMap() : params;
    }

    @Override
    public String toString() {
        return "NotifyInfo{topic=" + topic + ", errorType=" + errorType + ", params=" + params + '}';
    }
}
