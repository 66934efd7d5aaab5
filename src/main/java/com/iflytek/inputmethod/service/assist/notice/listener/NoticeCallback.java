/*
 * Receives notices pushed to the client, each with a show flag from the service.
 */
package com.iflytek.inputmethod.service.assist.notice.listener;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

public interface NoticeCallback {
   void onNotice(NoticeItem item, boolean show);
}
