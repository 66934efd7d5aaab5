/* Stand-in for the vendor VAD library's settings (com.iflytek.vad, native, can't be had). */
package com.iflytek.vad;

public class VadConfig {
    static boolean network;

    public static void setNetwork(boolean enabled) {
        network = enabled;
    }
}
