/*
 * Forwards touches on the child row's redownload button to the adapter's
 * OnDownloadItemTouchListener with the bound task and position. Other buttons use the same
 * callback, so the receiver tells them apart by the view passed in.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;

final class RedownloadTouchListener
  implements View.OnTouchListener
{
  final DownloadListAdapter adapter;
  final DownloadObserverInfo info;
  final int position;
  
  RedownloadTouchListener(DownloadListAdapter adapter, DownloadObserverInfo task, int position)
  {
    this.adapter = adapter;
    this.info = task;
    this.position = position;
  }
  
  @Override
  public final boolean onTouch(View v, MotionEvent event)
  {
    return this.adapter.listener.onItemTouch(v, event, this.info, this.position);
  }
}
