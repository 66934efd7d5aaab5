/*
 * Shares an expression file through WeChatShare, and does nothing when WeChatShare reports it is
 * unavailable.
 */
package com.iflytek.inputmethod.input.expression;

import android.content.Context;

import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.share.wechat.WeChatShare;

public final class ShareSdkSender extends ShareSender
{

    public ShareSdkSender(DialogHost dialoghost, Context context)
    {
        super(dialoghost, context);
    }

    @Override
    public final void send(String path)
    {
        if(WeChatShare.isAvailable(context))
        {
            WeChatShare.shareEmoji(path);
        }
    }
}
