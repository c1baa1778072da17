/*
 * Declares native speech transcription calls from the nasheeds_ai library, which is loaded once
 * when the class initializes; loadAsset returns the context handle that transcribe and free take.
 */
package com.ixvetix.nasheeds_player;

import android.content.res.AssetManager;

public final class WhisperNative {
  public static final WhisperNative INSTANCE = new WhisperNative();

  static {
    System.loadLibrary("nasheeds_ai");
  }

  private WhisperNative() {}

  public final native long loadAsset(AssetManager assets);

  public final native void free(long context);

  public final native byte[] transcribe(
      long context, float[] samples, String language, long offsetMs, int threads);

  public final native void cancel();

  public final native void resetCancel();
}
