// Stand-in for the JieLi DV SDK (not served): a request for DeviceClient.tryToGet.
package com.jieli.lib.dv.control.json.bean;

import java.util.Map;

/** A topic, an operation (GET or PUT) and the values to send. */
public class RequestCmd {
    private String topic;
    private String operation;
    private Map<String, String> params;

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }
}
