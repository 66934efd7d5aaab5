/*
 * Runs the manager's saveNotices on whichever thread executes this Runnable.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

final class RefreshTask implements Runnable {
   final NoticeManager client;

   RefreshTask(NoticeManager client) {
      this.client = client;
   }

   @Override
   public final void run() {
      this.client.saveNotices();
   }
}
