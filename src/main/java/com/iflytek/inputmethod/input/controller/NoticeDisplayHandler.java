/*
 * Supplies the marker drawables: a superscript background built lazily from a drawable resource,
 * and a pendingDrawable that NoticeImageCallback fills once a notice image loads. InputDataManager
 * passes its DataManager and ExternalAssistManager in through the setters.
 */
package com.iflytek.inputmethod.input.controller;

import android.content.Context;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.callback.MarkerInterface;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.smartisan.R;

public final class NoticeDisplayHandler implements MarkerInterface {
    Context context;
    CandidateView pendingDrawable;
    private DataManager inputData;
    private ExternalAssistManager externalManager;
    private CandidateView superscriptDrawable;

    public NoticeDisplayHandler(Context ctx) {
        this.context = ctx;
    }

    public final void setInputData(DataManager data) {
        this.inputData = data;
    }

    public final void setExternalManager(ExternalAssistManager mgr) {
        this.externalManager = mgr;
    }

    /**
     * Created on the first call and reused afterwards; NoticeImageCallback uses its intrinsic size
     * as the reference for scaling loaded images.
     */
    public final CandidateView getSuperscriptDrawable() {
        if (this.superscriptDrawable == null) {
            this.superscriptDrawable = new DrawableWrapper(this.context, R.drawable.superscript_bg);
        }
        return this.superscriptDrawable;
    }

    /**
     * Only notices of category 1020 start an asynchronous image load; others are ignored, and
     * notice must be non-null.
     */
    public final void handleNotice(NoticeItem notice) {
        if (notice.getCategory() == 1020) {
            String path = notice.getImageUrl();
            ImageLoader.loadBitmap(this.context, path, new NoticeImageCallback(this));
        }
    }
}
