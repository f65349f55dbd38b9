// Stand-in for the JieLi DV SDK (not served): the device's notifications.
package com.jieli.lib.dv.control.receiver.listener;

import com.jieli.lib.dv.control.json.bean.NotifyInfo;

/** Called on the main thread for each notification the device sends. */
public interface OnNotifyListener {
    void onNotify(NotifyInfo info);
}
