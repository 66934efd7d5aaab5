/*
 * Handles a notice dialog click: it picks a link by button, then, by notice type, opens a plugin
 * detail, opens the link, starts a download or only marks the notice read.
 */
package com.iflytek.inputmethod.input.handler;

import android.content.DialogInterface;

import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;

final class NoticeClickListener implements DialogInterface.OnClickListener {

	final InputEventDispatcher owner;
	final String text1;
	final String text2;
	final int type;
	final boolean flag;
	final int index;
	final NoticeItem notice;

	NoticeClickListener(InputEventDispatcher inputEventDispatcher, String firstText,
			String secondText, int noticeType, boolean markRead, int noticeIndex, NoticeItem noticeItem) {
		owner = inputEventDispatcher;
		text1 = firstText;
		text2 = secondText;
		type = noticeType;
		flag = markRead;
		index = noticeIndex;
		notice = noticeItem;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		String url = null;
		// Button 0 takes the first text; any other value takes the second.
		if (which == 0) {
			url = text1;
		} else {
			url = text2;
		}
		if (type == 3001) {
			if (flag) {
				owner.markNoticeRead(index);
			}
			owner.openPluginDetail(url);
		} else if (type == 3004 || which == 1) {
			if (flag) {
				owner.markNoticeRead(index);
			}
			owner.openUrl(url);
		} else if (type == 3005 && which == 0) {
			// This branch never marks the notice read.
			owner.downloadMmpApp(text1, notice.getActionUrl());
		} else {
			if (flag) {
				owner.markNoticeRead(index);
			}
		}
		return;
	}
}
