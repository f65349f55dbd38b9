// Stand-in for Xiaomi MiPush's MiPushMessage (com.xiaomi.mipush.sdk): a message that Xiaomi's push service hands
// to the app's PushMessageReceiver; only its content.
package com.xiaomi.mipush.sdk;

/**
 * MiPush's message also carries a title, a description and extras.
 */
public class MiPushMessage {

    private final String content;

    public MiPushMessage(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }
}
