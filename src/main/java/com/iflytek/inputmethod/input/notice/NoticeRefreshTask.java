/*
 * Runs on a TaskRunner thread to fetch the pending notice. When the assist service is connected
 * and has a notice client, the result of peekNotice replaces the owner's notice, even when that
 * result is null.
 */
package com.iflytek.inputmethod.input.notice;

import com.iflytek.inputmethod.service.assist.notice.client.NoticeClient;

final class NoticeRefreshTask implements Runnable {

    final NoticeDialog owner;

    NoticeRefreshTask( NoticeDialog d ) {
        owner = d;
    }

    public final void run() {
        if ( owner.assistService.isConnected() ) {
            final NoticeClient client = owner.assistService.getNoticeManager();
            if ( client != null ) {
                owner.notice = client.peekNotice();
            }
        }
    }

}
