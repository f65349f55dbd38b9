// Stand-in for HeyTap MSP push's DataMessage (com.heytap.msp.push; the OPPO push SDK is not served): a data message
// that the phone's push service (MCS) hands to the app's DataMessageCallbackService.
package com.heytap.msp.push.mode;

import java.io.Serializable;

public class DataMessage implements Serializable {

    private final int messageType;
    private final String globalId;
    private final String taskID;
    private final String statisticsExtra;
    private final String dataExtra;

    public DataMessage(int messageType, String globalId, String taskID, String statisticsExtra, String dataExtra) {
        this.messageType = messageType;
        this.globalId = globalId;
        this.taskID = taskID;
        this.statisticsExtra = statisticsExtra;
        this.dataExtra = dataExtra;
    }

    public int getMessageType() {
        return messageType;
    }

    public String getGlobalId() {
        return globalId;
    }

    public String getTaskID() {
        return taskID;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }
}
