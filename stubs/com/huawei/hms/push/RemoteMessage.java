// Stand-in for HMS Push's RemoteMessage (com.huawei.hms:push): a message that Huawei's push service hands to the
// app's HmsMessageService; only its data payload.
package com.huawei.hms.push;

public class RemoteMessage {

    private final String data;

    public RemoteMessage(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
