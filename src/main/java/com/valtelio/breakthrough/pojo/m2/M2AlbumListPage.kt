/*
 * Pairs a page title with the FileListView shown for it.
 */
package com.valtelio.breakthrough.pojo.m2

import app.dvr.files.FileListView

data class M2AlbumListPage (
    val title: String,
    val view: FileListView
)
