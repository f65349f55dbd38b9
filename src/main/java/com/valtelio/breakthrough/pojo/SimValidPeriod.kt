/*
 * Groups five nullable strings: serial and SIM numbers, iccid, begin and end dates.
 */
package com.valtelio.breakthrough.pojo

data class SimValidPeriod(
        val serialNumber: String?,
        val simNumber: String?,
        val iccid: String?,
        val beginDate: String?,
        val endDate: String?
)
