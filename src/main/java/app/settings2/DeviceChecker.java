/*
 * Reports whether Build.MANUFACTURER matches one of two fixed maker names, ignoring letter case,
 * through a shared singleton instance.
 */
package app.settings2;

import android.os.Build;

import kotlin.text.StringsKt;

public final class DeviceChecker {
    public static final DeviceChecker INSTANCE = new DeviceChecker();

    public final boolean isHonor() {
        return StringsKt.equals(Build.MANUFACTURER, "HONOR", true);
    }

    public final boolean isOnePlus() {
        return StringsKt.equals(Build.MANUFACTURER, "OnePlus", true);
    }
}
