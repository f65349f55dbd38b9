package com.baidu.carlifelink.listener

/**
 * Stand-in for a type of the Baidu CarLife link SDK (not served), as GaldeRaLink and the car screen call it.
 * Told the head unit's day/night mode (GaldeRaLink.OnDayNightModeListener's DAY_NIGHT_MODE_*).
 */
interface DayNightModeListener {
    fun onDayNightChanged(mode: Int)
}
