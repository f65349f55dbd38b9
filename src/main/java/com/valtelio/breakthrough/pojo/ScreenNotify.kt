/*
 * Carries one mutable integer notifyType, whose values are not defined here.
 */
package com.valtelio.breakthrough.pojo

data class ScreenNotify(var notifyType: Int)
