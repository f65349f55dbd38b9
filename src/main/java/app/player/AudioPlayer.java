/*
 * Plays PCM audio pulled from a MediaSource on the thread that runs it. run reads the format and
 * builds a streaming AudioTrack. It then copies frames into the track until stop is called, the
 * source runs dry, or an unexpected error occurs. A sessionId other than -1 puts the AudioManager
 * in communication mode for the whole run, and normal mode is restored on every exit path. The
 * headset router is unregistered on each exit as well.
 */
package app.player;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import app.error.MediaException;
import logging.Logger;
import app.media.AudioFormatInfo;
import app.media.SampleBuffer;
import audio.FallbackAudioRouter;
import audio.HeadsetAudioRouter;
import camera.stream.MediaSource;

public class AudioPlayer implements Runnable {

   public Context context;
   public final String tag = AudioPlayer.class.getSimpleName();
   public MediaSource source;
   public boolean stopped;
   public AudioTrack audioTrack;
   public int sessionId;    //audiotrack session id, -1 if none
   public int bufferSize = 10000;
   public int minBufferSize;

   public AudioPlayer(Context context, MediaSource source, int sessionId, int minBufferSize) {
      this.context = context;
      this.source = source;
      this.sessionId = sessionId;
      this.minBufferSize = minBufferSize;
   }

   @Override
   public void run() {
      stopped = false;
      // Registered before anything can fail, so both early returns below must unregister it.
      HeadsetAudioRouter headsetAudioRouter = new FallbackAudioRouter(context);
      headsetAudioRouter.registerReceiver();
      SampleBuffer sampleBuffer;
      AudioManager audioManager = (AudioManager) context.getSystemService( Context.AUDIO_SERVICE );
      if (sessionId != -1) {
         audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
      }

      Logger.info(tag, "auido mode is : " + audioManager.getMode());
      Logger.info(tag, "audioSessionId: " + sessionId);
      AudioFormatInfo format;
      try {
         format = source.getAudioFormat();
      }catch (Exception e) {
         Logger.error(tag, "get audio format err: " + e.getMessage());
         if (sessionId != -1) audioManager.setMode(AudioManager.MODE_NORMAL);
         headsetAudioRouter.unregisterReceiver();
         return;
      }
      if (format == null) {
         Logger.error(tag, "get audio format err: format is null!");
         if (sessionId != -1) audioManager.setMode(AudioManager.MODE_NORMAL);
         headsetAudioRouter.unregisterReceiver();
         return;
      }
      // Only exactly 2 channels give stereo and only 16 bits give 16-bit PCM; any other value,
      // such as 1 channel or 24 bits, falls back to mono or 8-bit.
      int channel = format.getChannels() == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
      int encoding =  format.getSampleBits() == 16 ? AudioFormat.ENCODING_PCM_16BIT : AudioFormat.ENCODING_PCM_8BIT;
      int sampleRatePerSec = format.getFrequency();
      
      // A non-positive size from the constructor means asking AudioTrack for its minimum for this
      // rate, channel mask and encoding.
      if(minBufferSize <= 0) {
         minBufferSize = AudioTrack.getMinBufferSize(sampleRatePerSec, channel, encoding);
      }
      // A session id ties playback to the voice-call stream for that session; without one, the
      // track plays on the music stream.
      if (sessionId != -1) {
         audioTrack = new AudioTrack(AudioManager.STREAM_VOICE_CALL,
                 sampleRatePerSec, channel, encoding, minBufferSize, AudioTrack.MODE_STREAM, sessionId);
      }else {
         audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                 sampleRatePerSec, channel, encoding, minBufferSize, AudioTrack.MODE_STREAM);
      }
      audioTrack.play();
      sampleBuffer = new SampleBuffer(bufferSize);
      while (!stopped) {
         try {
            if (source.getNextAudioFrame(sampleBuffer)) {
               audioTrack.write(sampleBuffer.getBuffer(), 0, sampleBuffer.getSampleCount());
            }
            else
               break;
         }catch (MediaException e) {
            // A MediaException skips to the next read; any other exception ends playback, as does
            // getNextAudioFrame returning false.
            continue;
         }catch (Exception e) {
            Logger.error(tag, "get audio frame err: " + e.getMessage());
            break;
         }
      }
      Logger.info(tag, "audio play thread, out while, audiotrack release");
      audioTrack.stop();
      audioTrack.release();
      if (sessionId != -1) {
         audioManager.setMode(AudioManager.MODE_NORMAL);
         Logger.info(tag, "audio play thread end, setMode(AudioManager.MODE_NORMAL)");
      }
      headsetAudioRouter.unregisterReceiver();
   }

   /**
    * Only raises the flag; the loop notices it after the current getNextAudioFrame call returns,
    * and run then stops and releases the track.
    */
   public void stop() {
      Logger.info(tag, "pausePreview audio play");
      stopped = true;
   }
}
