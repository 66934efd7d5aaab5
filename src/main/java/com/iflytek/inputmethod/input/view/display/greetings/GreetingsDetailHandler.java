package com.iflytek.inputmethod.input.view.display.greetings;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.GreetingsEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 
 * 处理消息的Handler,通过弱引用持有activity是为了防止发生内存泄露
 *
 */
final class GreetingsDetailHandler extends Handler
{
    /**
     * activity的弱引用
     */
    WeakReference<GreetingsDetailActivity> activityRef;
    
    /**
     * 构造函数
     * @param activity
     */
    public GreetingsDetailHandler(GreetingsDetailActivity activity)
    {
        // Bound to the activity's main looper, so every message is handled on the UI thread where
        // the activity's views may be touched.
        super(activity.getMainLooper());
        this.activityRef = new WeakReference<GreetingsDetailActivity>(activity);
    }

    /**
     * 处理消息
     */
    @SuppressWarnings("unchecked")
    @Override
    public final void handleMessage(Message msg)
    {
        // Messages that arrive after the activity was collected or marked destroyed are dropped,
        // as is a null message.
        GreetingsDetailActivity activity = this.activityRef.get();
        if ( null == msg || null == activity
                || activity.destroyed )
        {
            return;
        }
        // Code 0 is a failed fetch. Codes 1 and 2 require msg.obj to be an ArrayList of GreetingsEntity, or the
        // cast fails, and differ only in the flag passed to showSmsOrRetry. Other codes are ignored.
        switch (msg.what)
        {
        case 0:
            GreetingsDetailActivity.onSmsRequestFailed(activity);
            break;
        case 1:
            GreetingsDetailActivity.showSmsOrRetry(activity, (ArrayList<GreetingsEntity>) msg.obj, false);
            break;
        case 2:
            GreetingsDetailActivity.showSmsOrRetry(activity, (ArrayList<GreetingsEntity>) msg.obj, true);
            break;
        default:
            break;
        }
    }
}
