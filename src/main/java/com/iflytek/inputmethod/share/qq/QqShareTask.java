/*
 * Runnable that QqShareHelper.shareToQq posts to the main looper when it is called off the main
 * thread. run builds the bundle and calls shareToQQ on the shared tencentClient, which initTencent
 * has already set.
 */
package com.iflytek.inputmethod.share.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * Task class for share to QQ.
 */
final class QqShareTask implements Runnable
{
    final Activity activity;
    final IUiListener listener;
    final QqWebShareParams params;

    QqShareTask(Activity ctx, QqWebShareParams shareParams)
    {
        this.activity = ctx;
        this.params = shareParams;
        this.listener = null;
    }

    @Override
    public final void run()
    {
        IUiListener cbk = this.listener;
        if (null == cbk)
        {
            cbk = new QqShareListener(activity);
        }
        QqShareHelper.tencentClient.shareToQQ(activity, params.toBundle(), cbk);
    }
}
