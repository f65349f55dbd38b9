// Stand-in for the JieLi DV SDK (not served): the answer to one DeviceClient request.
package com.jieli.lib.dv.control.connect.response;

/**
 * Called on the main thread with 1 when the device carried the request out, 0 when it refused it,
 * -1 when there was no connection or it was lost before the answer.
 */
public interface SendResponse {
    void onResponse(Integer code);
}
