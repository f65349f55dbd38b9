/*
 * One recharge record where only createDate and payDate may be null; payStatus is an integer code,
 * and price is held twice, as planPrice and planPriceShow floats.
 */
package com.valtelio.breakthrough.pojo

data class RechargeHistory(val createDate: String?,
                             val iccid: String,
                             val id: Int,
                             val payDate: String?,
                             val payStatus: Int,
                             val planPrice: Float,
                             val planPriceShow: Float,
                             val planTitle: String,
                             val serialNumber: String,
                             val simNumber: String
)
