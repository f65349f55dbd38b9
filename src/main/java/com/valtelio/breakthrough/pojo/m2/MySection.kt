package com.valtelio.breakthrough.pojo.m2

import list.item.HeaderItem

/**
 * One row of a file list: a day's header or a file, realPosition being the file's index in the
 * unsectioned list.
 */
class MySection(
    override val isHeader: Boolean,
    val fileInfo: WifiRalraViaInfo,
    val realPosition: Int,
) : HeaderItem
