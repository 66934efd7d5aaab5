/*
 * Control surface for a speech recognizer: a progress listener, cursor bounds, enabling, a start,
 * stop, reset and release lifecycle, key handling with or without modifiers, and reading, checking
 * and committing text.
 */
package com.iflytek.inputmethod.input.speech.callback;

public interface SpeechRecognizerControl {
    void setProgressListener(RecognizeProgressListener listener);

    /**
     * Six ints in this order: left, top and right edges, then selection start, selection end and
     * baseline.
     */
    void setCursorBounds(int left, int top, int right, int selStart, int selEnd, int baseline);

    String getRecognizedText();

    void setEnabled(boolean enabled);

    void reset();

    boolean containsText(String text);

    void start();

    boolean isActive();

    void stop();

    void release();

    boolean handleKey(int event);

    boolean handleKeyWithModifier(int event, int modifiers);

    boolean commitText(String text);
}
