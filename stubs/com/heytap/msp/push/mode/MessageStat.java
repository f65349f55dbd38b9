// Stand-in for HeyTap MSP push's MessageStat (com.heytap.msp.push; the OPPO push SDK is not served): one event of a
// push message (arrived, shown, clicked, ...) as the app reports it to the phone's push service.
package com.heytap.msp.push.mode;

import java.io.Serializable;

public class MessageStat implements Serializable {

    private final int messageType;
    private final String packageName;
    private final String globalId;
    private final String taskID;
    private final String eventId;
    private final String property;
    private final String statisticsExtra;
    private final String dataExtra;

    public MessageStat(String packageName, String eventId) {
        this(0, packageName, null, null, eventId, null, null, null);
    }

    public MessageStat(int messageType, String packageName, String globalId, String taskID, String eventId,
                       String property, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.packageName = packageName;
        this.globalId = globalId;
        this.taskID = taskID;
        this.eventId = eventId;
        this.property = property;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }
}
