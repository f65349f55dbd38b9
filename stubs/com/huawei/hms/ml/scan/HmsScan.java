// Stand-in for HMS Scan Kit (com.huawei.hms:scanplus), which Maven Central does not serve:
// one decoded code: its format and its text.
package com.huawei.hms.ml.scan;

public class HmsScan extends HmsScanBase {
    private final int scanType;
    private final String originalValue;

    public HmsScan(int scanType, String originalValue) {
        this.scanType = scanType;
        this.originalValue = originalValue;
    }

    public int getScanType() {
        return scanType;
    }

    public String getOriginalValue() {
        return originalValue;
    }
}
