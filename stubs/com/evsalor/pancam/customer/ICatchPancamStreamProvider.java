// Stand-in for the iCatch camera SDK (not served here): the frames of a stream for an app that draws them itself. The
// stand-in camera has no sensor and decodes no video, so a running stream states its format and has no audio, and no
// frame is ever ready (IchTryAgainException); a stopped one answers IchStreamNotRunningException.
package com.evsalor.pancam.customer;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

class ICatchPancamStreamProvider implements ICatchIStreamProvider {
    private volatile ICatchVideoFormat format;

    /** A null format stops the stream. */
    void setFormat(ICatchVideoFormat format) {
        this.format = format;
    }

    private ICatchVideoFormat running() throws IchStreamNotRunningException {
        ICatchVideoFormat current = format;
        if (current == null) {
            throw new IchStreamNotRunningException();
        }
        return current;
    }

    @Override
    public boolean containsAudioStream() throws IchStreamNotRunningException {
        running();
        return false;
    }

    @Override
    public boolean containsVideoStream() throws IchStreamNotRunningException {
        running();
        return true;
    }

    @Override
    public ICatchAudioFormat getAudioFormat() throws IchStreamNotRunningException {
        running();
        return null;
    }

    @Override
    public ICatchVideoFormat getVideoFormat() throws IchStreamNotRunningException {
        return running();
    }

    @Override
    public boolean getNextAudioFrame(ICatchFrameBuffer buffer) throws IchTryAgainException,
            IchStreamNotRunningException {
        running();
        throw new IchTryAgainException();
    }

    @Override
    public boolean getNextVideoFrame(ICatchFrameBuffer buffer) throws IchTryAgainException,
            IchStreamNotRunningException {
        running();
        throw new IchTryAgainException();
    }
}
