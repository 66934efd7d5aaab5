/*
 * Moves show, hide and update events from BalloonPresenter onto this handler's thread and fans
 * each event out to whichever of the presenter's modules exist. Because the no-argument Handler
 * constructor is used, messages run on the Looper of the thread that created the presenter. The
 * presenter is held weakly, and messages that arrive after it is collected are dropped.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 气泡候选显示类消息处理类
 */
final class BalloonHandler extends Handler {

    /**
     * These codes are the ones sent by onHide, onShow and onUpdate; any other code is ignored.
     */
    public static final int MSG_VIEW_HIDE = 1;
    public static final int MSG_VIEW_SHOW = 2;
    public static final int MSG_VIEW_UPDATE = 3;

    private WeakReference<BalloonPresenter> locked;

    public BalloonHandler(BalloonPresenter presenter) {
        this.locked = new WeakReference<BalloonPresenter>(presenter);
    }

    @Override
    public final void handleMessage(Message msg) {
        final BalloonPresenter presenter = this.locked.get();
        if (presenter == null) {
            return;
        }
        switch (msg.what) {
            // A hide reaches only the display and touch modules; the gesture module is not told.
            case MSG_VIEW_HIDE: {
                if (presenter.displayModule != null) {
                    presenter.displayModule.onHide();
                }
                if (presenter.touchModule != null) {
                    presenter.touchModule.onHide();
                }
                break;
            }
            // A show reaches all three modules in this order: display, gesture, touch.
            case MSG_VIEW_SHOW: {
                if (presenter.displayModule != null) {
                    presenter.displayModule.onShow();
                }
                if (presenter.gestureModule != null) {
                    presenter.gestureModule.onShow();
                }
                if (presenter.touchModule != null) {
                    presenter.touchModule.onShow();
                }
                break;
            }
            // An update runs in the reverse order: touch, gesture, display.
            case MSG_VIEW_UPDATE: {
                if (presenter.touchModule != null) {
                    presenter.touchModule.onUpdate();
                }
                if (presenter.gestureModule != null) {
                    presenter.gestureModule.onUpdate();
                }
                if (presenter.displayModule != null) {
                    presenter.displayModule.onUpdate();
                }
                break;
            }
            default: {
                break;
            }
        }
    }
}
