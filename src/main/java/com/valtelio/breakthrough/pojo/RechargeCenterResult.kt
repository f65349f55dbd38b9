/*
 * Wraps one nullable page URL, so callers must handle its absence.
 */
package com.valtelio.breakthrough.pojo

data class RechargeCenterResult(val pageUrl: String?)
