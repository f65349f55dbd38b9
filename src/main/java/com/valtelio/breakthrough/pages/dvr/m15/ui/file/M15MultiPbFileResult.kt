/*
 * Mutable data holder for a file list, an index defaulting to 1, and a more-flag.
 */
package com.valtelio.breakthrough.pages.dvr.m15.ui.file

data class M15MultiPbFileResult(
    var fileList: List<M15MultiPbItemInfo>? = null,
    var lastIndex: Int = 1,
    var isMore: Boolean = false
)
