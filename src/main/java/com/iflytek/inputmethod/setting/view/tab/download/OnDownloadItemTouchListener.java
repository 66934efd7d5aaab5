package com.iflytek.inputmethod.setting.view.tab.download;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

/** Told of touches on a row's views in the download list. */
interface OnDownloadItemTouchListener {
    boolean onItemTouch(View v, MotionEvent event, DownloadObserverInfo info, int position);
}
