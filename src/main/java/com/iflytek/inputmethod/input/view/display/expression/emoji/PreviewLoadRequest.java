/*
 * Carrier passed as the object of message 1 to the adapter's handler; it bundles the decoded
 * preview animation with its path and the callback that will display it.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

/**
 * 预览表情的加载请求.<br>
 */
final class PreviewLoadRequest
{
    final EmojiGridAdapter adapter;
    String path;
    KeyedCallback<CandidateView> callback;
    FrameAnimationDrawable previewResult;

    PreviewLoadRequest(EmojiGridAdapter adapter)
    {
        this.adapter = adapter;
    }
}
