/* Stand-in for the vendor VAD library's result holder (com.iflytek.vad, native, can't be had). */
package com.iflytek.vad;

public class VadInfo {
    /** 0 speech going on, 8 end of speech, 10 error (no speech). */
    public int status;
    public int volume;
    public int beginFrame;
    public int endFrame;
    public int frameCount;
    public byte[] speechData;
    public byte[] processedData;
}
