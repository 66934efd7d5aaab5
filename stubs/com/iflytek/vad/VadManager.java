/* Stand-in for the vendor VAD library's loader (com.iflytek.vad, native, can't be had): Vad2 is plain Java. */
package com.iflytek.vad;

public class VadManager {
    public static void init() {
        Vad2.reset();
    }
}
