/*
 * Pairs a date string with a DriveBehavior that may be assigned later and stays null until then.
 */
package com.valtelio.breakthrough.pojo

data class DriveBehaviorSection(
        val date:String,
        var behavior:DriveBehavior?=null)
