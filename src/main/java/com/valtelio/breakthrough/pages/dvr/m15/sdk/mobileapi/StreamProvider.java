/*
 * Adapts an ICatchIStreamProvider to the app's MediaSource interface by forwarding each query to
 * the wrapped provider. Stream-presence and format queries print any SDK exception and fall back
 * to false or null, so callers must handle those values. Frame reads pass an ICatchFrameBuffer
 * built from the SampleBuffer's buffer, then copy the frame size and presentation time back into
 * the SampleBuffer. Format results are copied field by field into the app's AudioFormatInfo and
 * VideoFormatInfo types.
 */
package com.valtelio.breakthrough.pages.dvr.m15.sdk.mobileapi;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;
import com.evsalor.reliant.customer.exception.IchDeprecatedException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchStreamNotRunningException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchAudioFormat;
import com.evsalor.reliant.customer.type.ICatchFrameBuffer;
import com.evsalor.reliant.customer.type.ICatchVideoFormat;

import camera.stream.MediaSource;

import app.error.MediaException;

import app.media.SampleBuffer;
import app.media.AudioFormatInfo;
import app.media.VideoFormatInfo;

public class StreamProvider implements MediaSource {

	private final String TAG = "StreamProvider";
	ICatchIStreamProvider streamProvider;

	public StreamProvider(ICatchIStreamProvider provider) {
		streamProvider = provider;
	}

	@Override
	public boolean containsAudioStream() {
		try {
			return streamProvider.containsAudioStream();
		} catch (IchTransportException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchStreamNotRunningException e) {
			e.printStackTrace();
		} catch (IchDeprecatedException e) {
			e.printStackTrace();
		}
		// Reached only after one of the four caught SDK exceptions, so a failed query reads the
		// same as "no audio"; other exception types propagate.
		return false;
	}

	public boolean containsVideoStream() {
		try {
			return streamProvider.containsVideoStream();
		} catch (IchTransportException e) {
			e.printStackTrace();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchStreamNotRunningException e) {
			e.printStackTrace();
		} catch (IchDeprecatedException e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	public AudioFormatInfo getAudioFormat() {
		ICatchAudioFormat audioFormat = null;
		try {
			audioFormat = streamProvider.getAudioFormat();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchStreamNotRunningException e) {
			e.printStackTrace();
		} catch (IchTransportException e) {
			e.printStackTrace();
		} catch (IchDeprecatedException e) {
			e.printStackTrace();
		}
		// Stays null when the SDK call threw or returned null, so callers must null-check the
		// result.
		AudioFormatInfo newFormat = null;
		if (audioFormat != null) {
			newFormat = new AudioFormatInfo(audioFormat.getCodec(),
					audioFormat.getFrequency(), audioFormat.getNChannels(),
					audioFormat.getSampleBits());
		}

		return newFormat;
	}

	@Override
	public boolean getNextAudioFrame(SampleBuffer sampleBufer)
			throws MediaException {
		ICatchFrameBuffer frameBuf = new ICatchFrameBuffer(
				sampleBufer.getBuffer());
		try {
			if (streamProvider.getNextAudioFrame(frameBuf)) {
				// Updated only when the SDK reports a frame; otherwise the buffer keeps its
				// previous count and timestamp.
				sampleBufer.setSampleCount(frameBuf.getFrameSize());
				sampleBufer.setTimestamp(frameBuf.getPresentationTime());
			}
		} catch (IchTryAgainException e) {
			e.printStackTrace();
			throw new MediaException();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}

		// False on an SDK error; otherwise a fresh frame is shown only by the updated sample count and timestamp.
		return true;
	}

	@Override
	public boolean getNextVideoFrame(SampleBuffer sampleBufer)
			throws MediaException {
		ICatchFrameBuffer frameBuf = new ICatchFrameBuffer(
				sampleBufer.getBuffer());
		try {
			if (streamProvider.getNextVideoFrame(frameBuf)) {
				sampleBufer.setSampleCount(frameBuf.getFrameSize());
				sampleBufer.setTimestamp(frameBuf.getPresentationTime());
			}
		} catch (IchTryAgainException e) {
			e.printStackTrace();
			throw new MediaException();
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		// Same contract as getNextAudioFrame: true unless an error other than try-again occurred.
		return true;
	}

	@Override
	public VideoFormatInfo getVideoFormat() {
		ICatchVideoFormat videoFormat = null;
		try {
			videoFormat = streamProvider.getVideoFormat();
		} catch (IchInvalidSessionException e) {
			e.printStackTrace();
		} catch (IchStreamNotRunningException e) {
			e.printStackTrace();
		} catch (IchTransportException e) {
			e.printStackTrace();
		} catch (IchDeprecatedException e) {
			e.printStackTrace();
		}
		VideoFormatInfo newFormat = null;
		if (videoFormat != null) {
			newFormat = new VideoFormatInfo(videoFormat.getCodec(),
					videoFormat.getVideoW(), videoFormat.getVideoH(),
					videoFormat.getFrameRate());
			// Fields outside the constructor are set afterwards; getMineType is the SDK accessor
			// as named.
			newFormat.setBitrate(videoFormat.getBitrate());
			newFormat.setMimeType(videoFormat.getMineType());
			newFormat.setDurationUs(videoFormat.getDurationUs());
			newFormat.setMaxInputSize(videoFormat.getMaxInputSize());
			// Codec-specific data blocks are copied, together with their sizes, only when the SDK
			// supplies them.
			if (videoFormat.getCsd_0() != null) {
				newFormat.setCsd0(videoFormat.getCsd_0(),
						videoFormat.getCsd_0_size());
			}
			if (videoFormat.getCsd_1() != null) {
				newFormat.setCsd1(videoFormat.getCsd_1(),
						videoFormat.getCsd_1_size());
			}
		}

		return newFormat;
	}

}
