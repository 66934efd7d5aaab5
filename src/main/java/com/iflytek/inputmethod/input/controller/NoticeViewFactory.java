/*
 * Builds a text drawable from the notice's title for every request, ignoring the requested type;
 * the notice is fixed when the factory is constructed.
 */
package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;

final class NoticeViewFactory implements CandidateViewFactory {
    final InputDataManager owner;
    final NoticeItem notice;

    NoticeViewFactory(InputDataManager owner, NoticeItem notice) {
        this.owner = owner;
        this.notice = notice;
    }

    @Override
    public final CandidateView create(String type, DrawableAttrs params) {
        // The drawable attributes are passed to createTextDrawable unchanged.
        return InputDataManager.createTextDrawable(notice.getTitle(), params);
    }
}
