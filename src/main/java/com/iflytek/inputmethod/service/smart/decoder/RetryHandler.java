/*
 * Polls the external storage mount state for a StorageMonitor through delayed messages with what
 * == 2, ten seconds apart. It calls refreshDicts once storage is mounted and unregister when it
 * gives up. The monitor is held weakly, so once it is collected, pending messages are ignored.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.device.StorageUtils;

import java.lang.ref.WeakReference;

final class RetryHandler extends Handler
{
  int retryCount;
  private WeakReference<StorageMonitor> monitorRef;

  public RetryHandler(StorageMonitor monitor)
  {
    this.monitorRef = new WeakReference<StorageMonitor>(monitor);
    this.retryCount = 0;
  }

  @Override
  public final void handleMessage(Message msg)
  {
    StorageMonitor localStorageMonitor = this.monitorRef.get();
    if (localStorageMonitor == null) return; 
    switch (msg.what) {
    case 2:
      // poll the storage state up to five times before giving up
      if ((this.retryCount < 5) && (localStorageMonitor.storageUnavailable)) {
        this.retryCount += 1;
        localStorageMonitor.storageUnavailable = (!StorageUtils.isExternalStorageMounted());
        if (localStorageMonitor.storageUnavailable)
          sendEmptyMessageDelayed(2, 10000L);
        else
          localStorageMonitor.refreshDicts();
      }
      else {
        // Reached on the sixth message, about 60 s after start, or when the flag is already false.
        localStorageMonitor.unregister();
      }
      break;
    }
  }
}
