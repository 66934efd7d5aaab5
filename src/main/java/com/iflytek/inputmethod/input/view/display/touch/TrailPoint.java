package com.iflytek.inputmethod.input.view.display.touch;

/** One sampled point of a finger trail, fading in width and alpha until it is dropped. */
public final class TrailPoint {
    public float x;
    public float y;
    public float width;
    public int alpha;
    /** Whether a line joins this point to the one before it. */
    public boolean connected;

    public TrailPoint(float x, float y, float width, int alpha, boolean connected) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.alpha = alpha;
        this.connected = connected;
    }
}
