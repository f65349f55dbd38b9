package com.media.tool;

import android.opengl.GLES20;
import android.util.Log;

import javax.microedition.khronos.opengles.GL10;

/**
 * Common methods for GL.
 */
public abstract class GlUtil {

  /**
   * Checks for GL errors and logs the error if one is found.
   */
  public static void checkGlError( String msg) {
    // glGetError clears and returns one flag per call, so errors raised earlier may show up under
    // this msg.
    int error = GLES20.glGetError();
    if (error != GLES20.GL_NO_ERROR) {
      String errorMessage = msg + ": glError 0x" + Integer.toHexString(error);
      Log.e(TAG, errorMessage);
    }
  }

  /**
   * Creates and initializes a new GL texture.
   *
   * @param texc     the texture unit to activate before binding the texture.
   * @return the texture id, or -1 on failure.
   */
  public static int createTexture(int texc) {
    int[] result = new int[1];

    // -1 marks "no texture". Once glGenTextures has filled result, a later exception deletes that
    // name before returning -1.
    int texId = -1;
    try {
      GLES20.glGenTextures(1, result, 0);
      texId = result[0];
      // The texture is left bound on unit texc. Callers such as uploadBitmap rely on this to
      // upload into it.
      GLES20.glActiveTexture(texc);
      GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texId);
      // Edge clamping with no mipmap filter keeps non-power-of-two textures complete under GLES
      // 2.0.
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
      GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
    } catch (RuntimeException e) {
      Log.e(TAG, e.toString(), e);
      if(texId != -1) {
          GLES20.glDeleteTextures(1, result, 0);
      }
      texId = -1;
    }

    return texId;
  }

  public static final String TAG = "a";
}
