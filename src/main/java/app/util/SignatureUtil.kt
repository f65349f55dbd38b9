/*
 * Looks the package up through the app's PackageManager and hashes the bytes of its first signing
 * certificate.
 */
package app.util

import android.content.pm.PackageManager
import com.blankj.utilcode.util.Utils
import java.security.MessageDigest

object SignatureUtil {
    /**
     * MD5 of the package's first signing certificate as upper-case hex, or null when the package
     * is not installed or carries no signature.
     */
    @JvmStatic
    @Suppress("DEPRECATION")
    fun getSignature(packageName: String): String? {
        val info = try {
            Utils.getApp().packageManager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES)
        } catch (e: PackageManager.NameNotFoundException) {
            return null
        }
        val cert = info.signatures?.firstOrNull()?.toByteArray() ?: return null
        // MD5 gives 16 bytes, so 32 hex digits; %02X turns a negative byte into its unsigned
        // value, e.g. -1 into FF.
        return MessageDigest.getInstance("MD5").digest(cert).joinToString("") { "%02X".format(it) }
    }
}
