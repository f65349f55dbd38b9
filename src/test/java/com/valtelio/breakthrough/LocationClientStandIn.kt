/*
 * Replaces AMapLocationClient's positioning with at most one fix per start, read from a system
 * property and delivered later on the main looper. The listener stored by setLocationListener is
 * read only when the posted task runs, so a listener set or cleared after startLocation but before
 * the looper runs is the one that counts; stopLocation cancels what is still pending.
 */
package com.valtelio.breakthrough

import android.os.Handler
import android.os.Looper
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationListener
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * Stand-in for the phone's positioning behind com.amap.api.location.AMapLocationClient (GPS and AMap's location
 * service, neither there under Robolectric: the served client never calls its listener), registered for every test in
 * robolectric.properties. startLocation() reports one fix on the main looper to the listener set, at the position
 * `-Dphone.location` gives ("latitude,longitude"); without it no fix comes, as before. stopLocation() drops a fix not
 * yet reported. The client's other calls run as served.
 */
@Implements(AMapLocationClient::class)
class LocationClientStandIn {
    /**
     * Posting here means the fix never arrives inside startLocation's own call, only once the test
     * runs the main looper.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var listener: AMapLocationListener? = null

    @Implementation
    fun setLocationListener(listener: AMapLocationListener?) {
        this.listener = listener
    }

    @Implementation
    fun startLocation() {
        // With no property it returns before posting anything; "1.5, 2.25" splits into "1.5" and "
        // 2.25", each trimmed and parsed inside the posted task.
        val position = System.getProperty("phone.location")?.split(",") ?: return
        handler.post {
            // Read when the task runs, not when it was posted, so a cleared listener gets nothing.
            listener?.onLocationChanged(AMapLocation("gps").apply {
                latitude = position[0].trim().toDouble()
                longitude = position[1].trim().toDouble()
                time = System.currentTimeMillis()
            })
        }
    }

    @Implementation
    fun stopLocation() {
        // A null token removes every callback and message this handler posted.
        handler.removeCallbacksAndMessages(null)
    }
}
