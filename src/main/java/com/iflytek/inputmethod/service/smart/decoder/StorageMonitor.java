/*
 * Watches for external storage that is not mounted when start runs: start arms a RetryHandler poll
 * and registers a receiver for file-scheme MEDIA_MOUNTED broadcasts, then warms up. refreshDicts
 * warms up again and unregisters; RetryHandler reads and writes storageUnavailable and calls
 * refreshDicts or unregister.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.DictEngine;

final class StorageMonitor
{
  RetryHandler retryHandler;
  private volatile boolean receiverRegistered;
  private Context context;
  private DictEngine callback;
  boolean storageUnavailable;
  private BroadcastReceiver mountReceiver = null;

  public StorageMonitor(DictEngine callback, Context context) {
    this.callback = callback;
    this.context = context;
  }

  public final void start()
  {
    this.storageUnavailable = (!StorageUtils.isExternalStorageMounted());
    if (this.storageUnavailable) {
      // A new handler on each call, so its retry count starts again from zero.
      this.retryHandler = new RetryHandler(this);
      this.retryHandler.sendEmptyMessageDelayed(2, 10000L);
      if (!this.receiverRegistered) {
        this.mountReceiver = new MountReceiver(this);
        IntentFilter localIntentFilter = new IntentFilter("android.intent.action.MEDIA_MOUNTED");
        localIntentFilter.addDataScheme("file");
        this.context.registerReceiver(this.mountReceiver, localIntentFilter);
        this.receiverRegistered = true;
      }
    }
    // Runs whether or not storage is mounted. It warms up without refreshDicts, so a mount receiver
    // registered above stays registered for the mount.
    this.callback.warmUp();
  }

  final void refreshDicts() {
    this.callback.warmUp();
    unregister();
  }

  /**
   * Swallows the IllegalArgumentException Android throws for a receiver that is not registered,
   * and clears the flag either way.
   */
  final void unregister() {
    if ((this.mountReceiver != null) && (this.receiverRegistered)) {
      try {
        this.context.unregisterReceiver(this.mountReceiver);
      } catch (IllegalArgumentException localIllegalArgumentException) {
      }
      this.receiverRegistered = false;
    }
  }
}
