/*
 * Pairs a page title with the RalraViaView that shows that album page.
 */
package com.valtelio.breakthrough.pojo.m3

import app.ralravia.RalraViaView

data class M3AlbumListPage(
  val title: String,
  val view: RalraViaView,
)
