/*
 * Runs the manager's loadNotices on whichever thread executes this Runnable.
 */
package com.iflytek.inputmethod.service.assist.notice.client;

final class NoticeTask implements Runnable {
   final NoticeManager client;

   NoticeTask(NoticeManager client) {
      this.client = client;
   }

   @Override
   public final void run() {
      this.client.loadNotices();
   }
}
