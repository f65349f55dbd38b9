/*
 * Picks the recorder for a stream: every stream gets an AviOutputStream built with the given video
 * settings.
 */
package com.valtelio.breakthrough.pages.dvr.m11.media;

import com.jieli.lib.dv.control.player.Stream;

/**
 * Makes the output that records a stream's frames into a file.
 */
public final class OutputStreamFactory {

    private OutputStreamFactory() {
    }

    /**
     * The frames are written as an AVI file.
     */
    public static AbsOutputStream createOutputStream(Stream stream, AbsOutputStream.VideoConfig config) {
        return new AviOutputStream(stream, config);
    }
}
