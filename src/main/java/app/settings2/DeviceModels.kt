/*
 * Maps device type codes, held as strings, to model labels and answers yes/no questions about the
 * connected device. Some checks take a code argument. Others read the type from
 * BreakthroughApp.appCompanion.deviceInfo, and the feature checks read deviceFeature, so those
 * return false until the shared fields are set. NetworkBinder combines these checks to choose
 * which WiFi name prefix to bind to, and isCarWifi matches the current SSID against labels
 * produced by modelName.
 */
package app.settings2

import android.content.Context
import com.blankj.utilcode.util.LogUtils
import com.valtelio.breakthrough.BreakthroughApp
import utils.WifiUtils

object DeviceModels {
    fun modelName(str: String?): String {
        // Null or empty input gives an empty string, which differs from the fallback label
        // returned for a non-empty code that is not in the table.
        if (str.isNullOrEmpty()) {
            return ""
        }

        // Matching is exact string equality, so "081" or " 81" fall to the else branch. Both "811"
        // and "812" give "M11", so a label cannot be turned back into a single code.
        return when (str) {
            "81" -> "M1"
            "83" -> "M2"
            "84" -> "M12"
            "38" -> "M6"
            "88" -> "M3"
            "98" -> "M8"
            "101" -> "M2S"
            "201" -> "M2S BWM"
            "203" -> "M2S QR"
            "205" -> "M2 QR"
            "207" -> "M2 QR BWM"
            "210" -> "M2S QR BWM"
            "811" -> "M11"
            "812" -> "M11"
            "831" -> "M2 PRO"
            "833" -> "M2SE"
            "835" -> "M2 MAX"
            "8351" -> "M2 PRO MAX"
            "837" -> "M2 PRO MAX 快拆"
            "841" -> "M12 PRO"
            "843" -> "M12SE"
            "845" -> "M12 MAX"
            "8451" -> "M12 PRO MAX"
            "847" -> "M12 PRO MAX 快拆"
            "850" -> "M12 QR"
            "852" -> "M12 QR BWN"
            "881" -> "M12S"
            "885" -> "M12E"
            "981" -> "M18"
            "8161" -> "M16"
            "1900" -> "M19"
            "2015" -> "M2 BWM"
            else -> "未知设备"
        }
    }

    //判断设备类型是否为M11
    fun isM11Code(str: String?): Boolean {
        // Empty and null count as "not M11"; only the two exact codes below return true.
        if (str.isNullOrEmpty()) {
            return false
        }

        return when (str) {
            "811", "812" -> true
            else -> false
        }
    }

    /**
     * 判断设备类型是否为8150
     */
    fun is8150Code(str: String?): Boolean {
        if (str.isNullOrEmpty()) {
            return false
        }
        return when (str) {
            "8150" -> true
            else -> false
        }
    }

    /**
     * 判断是否为817设备
     */
    fun isM817Device(): Boolean {
        if (BreakthroughApp.appCompanion.deviceInfo == null) {
            return false
        }
        // True only when deviceInfo exists and its type is exactly "817"; modelName has no entry
        // for "817", so it labels such a device with the fallback.
        return BreakthroughApp.appCompanion.deviceInfo?.run {
            type == "817"
        } ?: false
    }

    /**
     * 判断是否为M18设备
     */
    fun isM18Device(): Boolean {
        // Same pattern as isM817Device for type "981", which modelName labels "M18"; a missing
        // deviceInfo gives false.
        return BreakthroughApp.appCompanion.deviceInfo?.run {
            type == "981"
        } ?: false
    }

    /**
     * 判断设备类型是否为8101
     */
    fun is8101Code(str: String?): Boolean {
        if (str.isNullOrEmpty()) {
            return false
        }
        return when (str) {
            "8101" -> true
            else -> false
        }
    }

    /**
     * 判断设备类型是否在以下列表中
     */
    fun isUnlistedModel(code: String?) =
        !code.isNullOrEmpty() && code in listOf(
            "83",
            "84",
            "831",
            "841",
            "835",
            "845",
            "101",
            "881",
            "833",
            "843",
            "885",
            "8351",
            "837",
            "8451",
            "847",
            "201",
            "2015",
            "203",
            "205",
            "207",
            "210",
            "850",
            "852",
            "8161",
            "1900"
        )

    //判断设备类型是否为831或841
    fun isNotProModel(str: String?): Boolean {
        // True only for "831" and "841", which modelName labels "M2 PRO" and "M12 PRO".
        if (str.isNullOrEmpty()) {
            return false
        }
        return when (str) {
            "831", "841" -> true
            else -> false
        }
    }

    /**
     * Reads the shared deviceInfo rather than taking a code; type "88" is the code modelName
     * labels "M3".
     */
    fun isM3Device(): Boolean {
        return BreakthroughApp.appCompanion.deviceInfo?.run {
            type == "88"
        } ?: false
    }

    fun isM8Device(): Boolean {
        return BreakthroughApp.appCompanion.deviceInfo?.run {
            type == "98"
        } ?: false
    }

    /**
     * 是否是车机热点
     */
    fun isCarWifi(context: Context): Boolean {
        LogUtils.i("wifi", "------WIFI: ${WifiUtils.getSsid(context)}")
        // The SSID is fetched once for the log and again for each check, four times in all.
        // Matching is case-sensitive substring search for "M8" (modelName("98")), "M18"
        // (modelName("981")), "HiCar" or "DIRECT-ICCOA"; for example, "CarM8_01" matches.
        return WifiUtils.getSsid(context)
            .contains(modelName("98")) || WifiUtils.getSsid(context)
            .contains(modelName("981")) || WifiUtils.getSsid(
            context
        ).contains("HiCar") || WifiUtils.getSsid(context).contains("DIRECT-ICCOA")
    }

    /**
     * 判断设备类型是否不在以下列表中
     */
    fun isKnownModel(code: String?) =
        !code.isNullOrEmpty() && code !in listOf(
            "83",
            "84",
            "831",
            "841",
            "835",
            "845",
            "101",
            "881",
            "833",
            "843",
            "885",
            "8351",
            "837",
            "8451",
            "847",
            "201",
            "2015",
            "203",
            "205",
            "207",
            "210",
            "850",
            "852",
            "8161",
            "1900"
        )

    //carlife权限判断
    fun hasGaldeRa(): Boolean {
        // With no feature data yet, GaldeRa is treated as unavailable.
        if (BreakthroughApp.appCompanion.deviceFeature == null) {
            return false
        }
        return BreakthroughApp.appCompanion.deviceFeature!!.galdeRaStatus
    }

    //map权限判断
    fun hasMap(): Boolean {
        // Returns false until deviceFeature has been set, and mapStatus after that.
        if (BreakthroughApp.appCompanion.deviceFeature == null) {
            return false
        }
        return BreakthroughApp.appCompanion.deviceFeature!!.mapStatus
    }
}
