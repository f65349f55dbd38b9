/*
 * Serializable holder for an audio stream's codec, sampling rate, channel count and bits per
 * sample, all set in the constructor although the fields stay public. toString renders the four
 * values as a JSON object in the key order codec, frequency, sampleBits, nChannels. The channel
 * count is written under the key nChannels, not channels.
 */
package app.media;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONStringer;

public class AudioFormatInfo implements Serializable {

    public int codec;  //音频编码
    public int frequency;   //采样率
    public int channels;   //声道
    public int sampleBits; //采样比特（即一个采样点识别成多少比特）


    public AudioFormatInfo(int codec, int frequency, int channels, int sampleBits) {
        this.codec = codec;
        this.frequency = frequency;
        this.channels = channels;
        this.sampleBits = sampleBits;
    }

    public int getFrequency() {
        return frequency;
    }

    public int getChannels() {
        return channels;
    }

    public int getSampleBits() {
        return sampleBits;
    }

    /*** JSON
     *
          {
             "codec": 0,
             "frequency": 8000,
             "sampleBits": 8,
             "nChannels": 2
          }
    ******/
    @Override
    public String toString() {
        try {
            JSONStringer audioFormatInfoJson = new JSONStringer().object();
            audioFormatInfoJson.key("codec").value(codec);
            audioFormatInfoJson.key("frequency").value(frequency);
            audioFormatInfoJson.key("sampleBits").value(sampleBits);
            audioFormatInfoJson.key("nChannels").value(channels);
            audioFormatInfoJson.endObject();
            return audioFormatInfoJson.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }
}
