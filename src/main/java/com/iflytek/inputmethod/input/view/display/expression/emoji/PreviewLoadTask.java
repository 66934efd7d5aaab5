/*
 * Runnable executed through TaskRunner when a preview opens for an item marked loaded. It decodes
 * the file at path into a frame animation and, unless the popup was dismissed in the meantime,
 * posts a PreviewLoadRequest to the adapter's handler.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationLoader;

import java.io.File;

/**
 * 预览图片加载任务.<br>
 */
final class PreviewLoadTask implements Runnable
{
    final EmojiGridAdapter adapter;
    final String path;

    PreviewLoadTask(EmojiGridAdapter adapter, String path)
    {
        this.adapter = adapter;
        this.path = path;
    }

    @Override
    public final void run()
    {
        FrameAnimationDrawable previewResult = FrameAnimationLoader.loadFromFile(adapter.context, new File(path));
        // The flag is checked after the decode, so a dismissal during a slow decode still drops
        // the result.
        if (!adapter.previewDismissed)
        {
            PreviewLoadRequest request = new PreviewLoadRequest(adapter);
            request.path = path;
            request.callback = new PreviewImageCallback(this);
            request.previewResult = previewResult;
            // The handler receives message code 1 with the request as its object.
            adapter.handler.sendMessage(adapter.handler.obtainMessage(1, request));
        }
    }
}
