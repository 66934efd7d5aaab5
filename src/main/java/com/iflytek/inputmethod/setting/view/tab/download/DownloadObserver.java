/*
 * Single-method callback that receives a touch event on a view, together with a
 * DownloadObserverInfo and an int.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

public interface DownloadObserver {
    boolean onTouch(View view, MotionEvent motionEvent, DownloadObserverInfo downloadObserverInfo, int i);
}
