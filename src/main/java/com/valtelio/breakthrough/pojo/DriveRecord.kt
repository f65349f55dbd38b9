/*
 * Holds the summary of one drive: start and end time, coordinates and mileage, distance, fuel use,
 * speed figures and several event counts. Only id is required, and every other numeric field
 * defaults to zero. The mutable isHeader and isFooter flags let a record mark a list title row or
 * footer row instead of a real trip. The two address fields start as the placeholder text
 * "resolving address..." and can be overwritten later.
 */
package com.valtelio.breakthrough.pojo

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class DriveRecord(val id: Long,
                       val averageOil: Float = 0f,
                       val averageSpeed: Float = 0f,
                       val beginDate: String = "",
                       val beginLat: Double = 0.0,
                       val beginLon: Double = 0.0,
                       val beginMileage: Float = 0f,
                       val distance: Float = 0f,
                       val endDate: String = "",
                       val endLat: Double = 0.0,
                       val endLon: Double = 0.0,
                       val endMileage: Float = 0f,
                       val errorDistance: Float = 0f,
                       val fasCount: Int = 0,
                       val maxSpeed: Float = 0f,
                       val maxSpeedDate: String = "",
                       val maxSpeedLat: Double = 0.0,
                       val maxSpeedLon: Double = 0.0,
                       val overSpeedCount: Int = 0,
                       val overSpeedDistance: Int = 0,
                       val overSpeedTakeTime: Int = 0,
                       val roundCount: Int = 0,
                       val sloCount: Int = 0,
                       val takeTime: Int = 0,
                       val totalOil: Float = 0f,
                       var isHeader: Boolean = false, /* 标题行 */
                       var isFooter: Boolean = false,  /* 脚布局 */
                       var beginAddress: String? = "地址解析中...",
                       var endAddress: String? = "地址解析中...") : Parcelable
