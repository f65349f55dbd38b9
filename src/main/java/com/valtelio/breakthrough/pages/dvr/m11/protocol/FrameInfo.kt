/*
 * Pairs a frame's raw bytes with a PictureInfo from the jieli library.
 */
package com.valtelio.breakthrough.pages.dvr.m11.protocol

import com.jieli.lib.dv.control.model.PictureInfo

class FrameInfo(
    val byte: ByteArray,
    val pictureInfo: PictureInfo
)
