// Stand-in for Honor Push's HonorPushDataMsg (com.hihonor.mcs:push): a message that Honor's push service hands to
// the app's HonorMessageService; only its data payload.
package com.hihonor.push.sdk;

public class HonorPushDataMsg {

    private final String data;

    public HonorPushDataMsg(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
