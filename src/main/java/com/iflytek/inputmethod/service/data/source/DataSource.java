package com.iflytek.inputmethod.service.data.source;

/**
 * Resolution match of a skin or layout for the screen (built by BitmapRegions.resolveScale):
 * the matched and the default resolution directory and the scales against the match.
 */
public class DataSource {
    public String resolution;
    public String defaultResolution;
    public float baseScale = 1.0f;
    public float scaleX = 1.0f;
    public float scaleY = 1.0f;
    public float scaleAvg = 1.0f;
    public int width;
}
