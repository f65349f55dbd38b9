// Stand-in for HMS Scan Kit (com.huawei.hms:scanplus), which Maven Central does not serve:
// the code formats a scan can be limited to.
package com.huawei.hms.ml.scan;

public class HmsScanBase {
    public static final int QRCODE_SCAN_TYPE = 1;
    public static final int DATAMATRIX_SCAN_TYPE = 1 << 1;
}
