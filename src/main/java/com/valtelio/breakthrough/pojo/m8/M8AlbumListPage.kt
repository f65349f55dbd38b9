/*
 * Pairs a page title with the M8CameraFilesView that shows that album's files.
 */
package com.valtelio.breakthrough.pojo.m8

import com.valtelio.breakthrough.pages.dvr.m8.fragment.M8CameraFilesView

data class M8AlbumListPage(
  val title: String,
  val view: M8CameraFilesView,
)
