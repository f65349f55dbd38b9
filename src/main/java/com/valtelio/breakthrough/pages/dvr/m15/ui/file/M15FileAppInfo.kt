/*
 * Process-wide singleton holding one mutable view pager position, starting at 0.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

object M15FileAppInfo {
    var currentViewpagerPosition: Int = 0
}
