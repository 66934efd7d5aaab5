/*
 * Runs dialog work for an UpdateController on the main looper, holding the controller only weakly
 * so queued messages do nothing once it is gone. Message 1 shows a dialog and retries on failure.
 * Message 2 shows the normal update dialog for an UpdateInfo.
 */
package com.iflytek.inputmethod.update;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.inputmethod.service.assist.blc.entity.UpdateInfo;

import java.lang.ref.WeakReference;

/**
 * [UpdateMessageHandler]. <BR>
 * 消息处理类
 */
final class UpdateMessageHandler extends Handler {

    /**
     * 消息：显示弹窗
     */
    public static final int MSG_SHOW_DIALOG = 0x01;

    /**
     * 消息：显示普通弹窗
     */
    public static final int MSG_SHOW_NORMAL_DIALOG = 0x02;

    /**
     * 弹窗的owner. <BR>
     */
    private WeakReference<UpdateController> mOwnerRef;

    UpdateMessageHandler(UpdateController controller) {
        // Using the main looper means dialogs are shown on the UI thread whatever thread posts the
        // message.
        super(Looper.getMainLooper());
        mOwnerRef = new WeakReference<UpdateController>(controller);
    }

    @Override
    public final void handleMessage(Message msg) {
        UpdateController controller = mOwnerRef.get();
        if (null != controller) {
            switch (msg.what) {
                case MSG_SHOW_DIALOG:
                    // 弹窗显示失败时延迟重试，最多3次
                    if (!controller.inputController.showDialog((Dialog) msg.obj)) {
                        // arg1 counts retries. Starting at 0, failures repost with arg1 1, 2 and 3
                        // at 200 ms intervals, and a failure at 3 is dropped, so there are four
                        // attempts at most.
                        if (msg.arg1 < 3) {
                            sendMessageDelayed(
                                    obtainMessage(MSG_SHOW_DIALOG, msg.arg1 + 1, 0, msg.obj),
                                    200);
                        }
                    }
                    break;
                case MSG_SHOW_NORMAL_DIALOG:
                    controller.showNormalDialog((UpdateInfo) msg.obj);
                    break;
            }
        }
    }

}
