/*
 * Shows HcrManager's popup on the handler's thread, with retries. Message 0 asks the manager to
 * show its popup; on failure it re-posts itself after 200 ms until the manager's shared retryCount
 * reaches 5. The manager is held only weakly, so pending messages are dropped once it has been
 * collected.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;

import java.lang.ref.WeakReference;

final class HcrHandler extends Handler
{
    private WeakReference<HcrManager> managerRef;

    public HcrHandler(HcrManager manager)
    {
        managerRef = new WeakReference<HcrManager>(manager);
    }

    @Override
    public final void handleMessage(Message msg)
    {
        HcrManager manager = managerRef.get();
        if (manager == null)
        {
            return;
        }
        switch (msg.what)
        {
            case 0:
            {
                // 显示弹出窗口, 失败时延时重试, 最多5次
                final int delayTime = 200;
                if (!manager.showPopupWindow())
                {
                    manager.retryCount++;
                    // Starting from 0, the fifth failed show brings the count to 5, which stops
                    // the retries and clears the count for a later request.
                    if (manager.retryCount >= 5)
                    {
                        if (DebugLog.isDebugLogging())
                        {
                            DebugLog.error("HcrManager", "reShow time out not repeat");
                        }
                        manager.retryCount = 0;
                    }
                    else
                    {
                        manager.handler.sendEmptyMessageDelayed(0, delayTime);
                    }
                }
                break;
            }
        }
    }
}
