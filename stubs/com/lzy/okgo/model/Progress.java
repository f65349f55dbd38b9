// Stand-in for OkGo's Progress (com.lzy.okgo.model): the share of a download done, 0 to 1.
package com.lzy.okgo.model;

/**
 * This stub keeps only the fraction; OkGo's Progress also carries sizes and speed.
 */
public class Progress {

    public final float fraction;

    public Progress(float fraction) {
        this.fraction = fraction;
    }
}
