/*
 * Handler owned by an EmojiGridAdapter that completes a preview load. Messages are ignored once
 * the adapter's previewDismissed flag is set, and only what 1 is handled.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoji;

import android.os.Handler;
import android.os.Message;

final class ContentLoadHandler extends Handler
{
	final EmojiGridAdapter owner;
	
	ContentLoadHandler(EmojiGridAdapter emojiAdapter)
	{
		super();
		
		owner = emojiAdapter;
	}
	
	@Override
	public final void handleMessage(Message message)
	{
        if (!owner.previewDismissed)
        {
            switch (message.what)
            {
                case 1:
                    PreviewLoadRequest request = (PreviewLoadRequest)message.obj;
                    // The result is stored on the adapter first, then given to the request's
                    // callback with the request path, and started afterwards unless it is null.
                    owner.dismissCallback = request.previewResult;
                    request.callback.onResult(request.path, false, owner.dismissCallback);
                    if (owner.dismissCallback != null)
                    {
                        owner.dismissCallback.start();
                    }
                    break;
                default:
                    break;
            }
        }
	}
}
