/*
 * Runnable that QqShareHelper.shareToQzone posts to the main looper for any reqType other than 1
 * when it is called off the main thread. run calls publishToQzone on the shared tencentClient with
 * the params' bundle.
 */
package com.iflytek.inputmethod.share.qq;

import android.app.Activity;

import com.tencent.tauth.IUiListener;

/**
 * Task class for publish to QZone.
 */
final class QzonePublishTask implements Runnable
{
    final Activity activity;
    final IUiListener listener;
    final QqMultiImageParams params;

    QzonePublishTask(Activity ctx, QqMultiImageParams shareParams)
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
        QqShareHelper.tencentClient.publishToQzone(activity, params.toBundle(), cbk);
    }
}
