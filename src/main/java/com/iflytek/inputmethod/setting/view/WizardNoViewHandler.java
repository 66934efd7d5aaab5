/*
 * Sends the wizard's delayed messages back to its WizardNoView on the handler's thread. The status
 * polls and the final-check loop reschedule themselves through these codes, so removing a code
 * from the queue stops its loop.
 */
package com.iflytek.inputmethod.setting.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.graphics.ToastUtils;

/**
 * WizardNoViewHandler 设置向导基类界面handler
 */
final class WizardNoViewHandler extends Handler {

    /**
     * The codes run from 1 to 5 above this base. WizardView removes MSG_CHECK_ACTIVATED by this
     * value to stop the activation poll.
     */
    private static final int MSG_BASE = 0;

    /** Check activated. */
    static final int MSG_CHECK_ACTIVATED = MSG_BASE + 1;
    /** Check enabled. */
    static final int MSG_CHECK_ENABLED = MSG_BASE + 2;
    /** Show toast. */
    static final int MSG_SHOW_TOAST = MSG_BASE + 3;
    /** Show hint toast. */
    static final int MSG_HINT_TOAST = MSG_BASE + 4;
    /** Final check. */
    static final int MSG_FINAL_CHECK = MSG_BASE + 5;

    /**
     * A strong reference, so queued messages keep the view alive until onHide clears the queue.
     */
    final WizardNoView owner;

    /**
     * @param owner
     */
    WizardNoViewHandler(WizardNoView owner) {
        this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {

        switch (msg.what) {
        // 1. 检测ime是否激活
            case WizardNoViewHandler.MSG_CHECK_ACTIVATED: {
                owner.checkActivated();
            }
                break;

            case WizardNoViewHandler.MSG_SHOW_TOAST: {
                // obj must be non-null; the senders post a string resource text.
                ToastUtils.showToastText(owner.context, msg.obj.toString(), false);
            }
                break;

            case WizardNoViewHandler.MSG_HINT_TOAST: {
                owner.showHintToast();
            }
                break;

            case WizardNoViewHandler.MSG_CHECK_ENABLED: {
                owner.checkEnabled();
            }
                break;

            case WizardNoViewHandler.MSG_FINAL_CHECK: {
                owner.finalCheck();
            }
            default:
                break;
        }
    }
}
