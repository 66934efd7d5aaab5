/* Stand-in for the vendor VAD library's data holder (com.iflytek.vad, native, can't be had). */
package com.iflytek.vad;

public class VadData {
    public int fetchResult;
    public byte[] wavData;
}
