/*
 * Delivers a finished preview to the adapter's preview image; the key and success flag are
 * ignored, and the result is cast to CandidateView before it is set.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

/**
 * 预览图片加载完成回调.<br>
 */
final class PreviewImageCallback implements KeyedCallback
{
    final PreviewLoadTask task;

    PreviewImageCallback(PreviewLoadTask task)
    {
        this.task = task;
    }

    @Override
    public final void onResult(String key, boolean suc, Object result)
    {
        CandidateView drawable = (CandidateView) result;
        task.adapter.previewImage.setImageDrawable(drawable);
    }
}
