// Stand-in for the iCatch camera SDK (not served here): the audio format of a stream.
package com.evsalor.reliant.customer.type;

public class ICatchAudioFormat {
    private final int codec;
    private final int frequency;
    private final int nChannels;
    private final int sampleBits;

    public ICatchAudioFormat(int codec, int frequency, int nChannels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.nChannels = nChannels;
        this.sampleBits = sampleBits;
    }

    public int getCodec() {
        return codec;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getNChannels() {
        return nChannels;
    }

    public int getSampleBits() {
        return sampleBits;
    }
}
