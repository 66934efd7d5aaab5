/*
 * Single callback carrying an encode result with partial and final counts.
 */
package com.iflytek.inputmethod.input.speech.callback;

public interface RecognizeProgressListener {
    void onProgress(int encodeResult, int partialCount, int finalCount);
}
