// Stand-in for the iCatch camera SDK (not served here): a running stream that hands out audio and video frames.
package com.evsalor.pancam.customer.stream;

import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

public interface ICatchIStreamProvider {
    boolean containsAudioStream() throws IchTransportException, IchInvalidSessionException,
            IchStreamNotRunningException, IchDeprecatedException;

    boolean containsVideoStream() throws IchTransportException, IchInvalidSessionException,
            IchStreamNotRunningException, IchDeprecatedException;

    ICatchAudioFormat getAudioFormat() throws IchInvalidSessionException, IchStreamNotRunningException,
            IchTransportException, IchDeprecatedException;

    ICatchVideoFormat getVideoFormat() throws IchInvalidSessionException, IchStreamNotRunningException,
            IchTransportException, IchDeprecatedException;

    /** Fills the buffer with the next frame; IchTryAgainException when none is ready yet. */
    boolean getNextAudioFrame(ICatchFrameBuffer buffer) throws IchTryAgainException, IchTransportException,
            IchInvalidSessionException, IchStreamNotRunningException;

    boolean getNextVideoFrame(ICatchFrameBuffer buffer) throws IchTryAgainException, IchTransportException,
            IchInvalidSessionException, IchStreamNotRunningException;
}
