/*
 * Single callback that receives an int day/night status and may throw RemoteException.
 */
package com.baidu.carlifelink.listener;

import android.os.RemoteException;

public interface DayNightListener {
    /**
     * 白天黑夜状态改变
     */
    void onDayNightChanged(int status) throws RemoteException;
}
