/*
 * Forwards notices arriving through the binder listener to a local callback that can be replaced.
 * setCallback installs the callback, clearCallback detaches it, and onNotice drops any notice that
 * arrives while no callback is set.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeCallback;
import com.iflytek.inputmethod.service.assist.notice.listener.NoticeListenerStub;

public final class CallbackListener extends NoticeListenerStub {
   private NoticeCallback callback;

   public final void clearCallback() {
      this.callback = null;
   }

   @Override
   public final void onNotice(NoticeItem item, boolean show) {
      if(this.callback != null) {
         this.callback.onNotice(item, show);
      }

   }

   public final void setCallback(NoticeCallback callback) {
      this.callback = callback;
   }
}
