/*
 * Holds a title together with an AlbumListView; data-class equality compares both fields.
 */
package com.valtelio.breakthrough.pojo

import app.module.main.ui.album.view.AlbumListView

data class AlbumListPage(
    val title: String,
    val view: AlbumListView
)
