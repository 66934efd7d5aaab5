/* Stand-in for the vendor offline recognizer's language (com.iflytek.aitalk SDK, can't be had). */
package com.iflytek.aitalk;

public enum RecognizerLanguage {
    Chinese, ChineseSms, Cantonese
}
