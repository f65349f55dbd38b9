/*
 * A foreground service that does no work of its own: each start command posts an ongoing
 * notification and puts the service in the foreground, and onDestroy removes it. It cannot be
 * bound.
 */
package com.valtelio.breakthrough.pages.navigation.p2p

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.valtelio.breakthrough.R

/**
 * Keeps the app in the foreground while the car screen (NaviGalderaActivity) projects to the head
 * unit: the activity starts it as a foreground service and stops it when it closes.
 */
class CastService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // From Android O a notification needs a channel; creating a channel that already exists
        // with the same id does not add another.
        val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val manager = getSystemService(NotificationManager::class.java)
            manager.createNotificationChannel(
                NotificationChannel(CHANNEL_ID, "CarLife投屏", NotificationManager.IMPORTANCE_LOW)
            )
            Notification.Builder(this, CHANNEL_ID)
        } else {
            @Suppress("DEPRECATION")
            Notification.Builder(this)
        }
        val notification = builder.setSmallIcon(R.mipmap.ic_logo)
            .setContentTitle("CarLife投屏")
            .setContentText("正在投屏中…")
            .build()
        // Every start command posts under the same id 1001, so a repeated start replaces the
        // notification instead of adding one.
        startForeground(NOTIFICATION_ID, notification)
        // If the process is killed, the system does not recreate the service; a new start has to
        // be requested.
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // STOP_FOREGROUND_REMOVE exists from API 24; the boolean form below does the same on older
        // releases and also removes the notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            stopForeground(STOP_FOREGROUND_REMOVE)
        } else {
            @Suppress("DEPRECATION")
            stopForeground(true)
        }
        super.onDestroy()
    }

    /**
     * Null, so binding is refused and only started use works.
     */
    override fun onBind(intent: Intent?): IBinder? = null

    companion object {
        private const val CHANNEL_ID = "cast"
        private const val NOTIFICATION_ID = 1001
    }
}
