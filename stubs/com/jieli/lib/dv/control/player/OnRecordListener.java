// Stand-in for the JieLi DV SDK (not served): what an AviWrapper reports, on the thread that drives it.
package com.jieli.lib.dv.control.player;

public interface OnRecordListener {
    void onError(int code, String msg);

    /** 1 recording started, 2 file complete (info: its path), 3 closed. */
    void onStateChanged(int state, String info);
}
