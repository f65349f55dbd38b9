package com.valtelio.breakthrough.pages.dvr.m11.media;

/**
 * Told about the screenshots a CaptureStream grabs.
 */
public interface OnVideoCaptureListener {
}
