/* Stand-in for the vendor offline recognizer's callback (com.iflytek.aitalk SDK, can't be had). */
package com.iflytek.aitalk.listener;

import com.iflytek.aitalk.AitalkResult;

import java.util.List;

public interface RecognitionListener {
    void onRecordStart();

    void onError(int error);

    void onResult(List<AitalkResult> results, int status);

    String getMark();
}
