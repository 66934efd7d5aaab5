/*
 * Runnable that QqShareHelper.shareToQzone posts to the main looper for reqType 1 when it is
 * called off the main thread. run calls shareToQzone on the shared tencentClient and reports
 * through a new QqShareListener.
 */
package com.iflytek.inputmethod.share.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * Task class for share to QZone.
 */
final class QzoneShareTask implements Runnable
{
    final Activity activity;
    final IUiListener listener;
    final QqMultiImageParams params;

    QzoneShareTask(Activity ctx, QqMultiImageParams shareParams)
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
        QqShareHelper.tencentClient.shareToQzone(activity, params.toBundle(), cbk);
    }
}
