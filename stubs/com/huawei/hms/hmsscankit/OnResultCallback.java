// Stand-in for HMS Scan Kit (com.huawei.hms:scanplus), which Maven Central does not serve:
// receives the codes a RemoteView decoded.
package com.huawei.hms.hmsscankit;

import com.huawei.hms.ml.scan.HmsScan;

public interface OnResultCallback {
    void onResult(HmsScan[] result);
}
