/*
 * Groups up to three candidate modules behind one object: a display popup, a gesture window and a
 * touch controller that is supplied from outside. Touch events are routed by zone number: 2 goes
 * to display, 3 to gesture and 4 to touch. setState creates the display and gesture modules
 * lazily, when flag bits 2 and 0x4000 are set, and attaches each new one to the stored parent view
 * with the stored visibility. Because of this, attachTo and setEnabled may be called before or
 * after the modules exist. Show, hide and update callbacks are posted through BalloonHandler
 * rather than run directly, so the modules react later on the handler's thread.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.content.Context;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.input.view.callback.Dismissible;
import com.iflytek.inputmethod.input.view.callback.Lifecycle;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.Refreshable;
import com.iflytek.inputmethod.input.view.callback.TouchListener;
import com.iflytek.inputmethod.input.view.callback.ToolbarHost;
import com.iflytek.inputmethod.input.view.display.composing.window.CandidatePopup;
import com.iflytek.inputmethod.input.view.display.cloud.popup.CandidatePopupWindow;

/**
 * 气泡候选显示类
 */
public final class BalloonPresenter implements Dismissible, Refreshable,
        TouchListener, Lifecycle, ToolbarHost {
    /**
     * 上下文。
     */
    private Context context;
    /**
     * 全局输入事件监听者。
     */
    private InputCallback inputEventState;
    /**
     * 键盘状态读取接口。
     */
    private InputController keyEventSource;
    /**
     * 设置选项。
     */
    private InputContext inputManager;
    /**
     * 布局比例参数。
     */
    private LayoutMetrics viewState;

    /**
     * 气泡选字弹出窗口。
     */
    CandidatePopup displayModule;
    /**
     * 手势滑动窗口。
     */
    CandidatePopupWindow gestureModule;
    /**
     * 触屏操作控制接口。
     */
    CandidateController touchModule;
    /**
     * 消息处理类。
     */
    private BalloonHandler messageHandler;

    /**
     * 弹出窗口可见状态标记。
     */
    private boolean visible;
    /**
     * 父视图。
     */
    private ViewGroup parentView;

    /**
     * 构造函数。
     * @param context 上下文。
     * @param inputManager 全局输入事件监听者。
     * @param viewState 布局比例参数。
     * @param inputEventState 输入事件回调接口。
     * @param keyListener 键盘状态监听接口。
     */
    public BalloonPresenter(Context context, InputContext inputManager,
            LayoutMetrics viewState,
            InputCallback inputEventState,
            InputController keyListener) {
        this.context = context;
        this.inputManager = inputManager;
        this.viewState = viewState;
        this.inputEventState = inputEventState;
        // The handler is built in the constructor, so it is bound to the Looper of the thread that
        // creates the presenter.
        this.messageHandler = new BalloonHandler(this);
        this.keyEventSource = keyListener;
    }

    /**
     * 设置滑动接口。
     * @param slide 滑动接口。
     */
    public final void setTouchModule(CandidateController slide) {
        this.touchModule = slide;
    }

    @Override
    public final boolean hitTest(int zone, float x, float y) {
        // The zone picks the module; a missing module or a miss inside it gives false, and so does
        // an unknown zone. For example, zone 3 with no gesture module created returns false.
        boolean succeeded = true;
        switch (zone) {
            case 2: {
                // show candidate
                if (this.displayModule == null
                        || !this.displayModule.hitTest(zone, x, y)) {
                    succeeded = false;
                }
                break;
            }
            case 3: {
                // gesture
                if (this.gestureModule == null
                        || !this.gestureModule.hitTest(zone, x, y)) {
                    succeeded = false;
                }
                break;
            }
            case 4: {
                // slide
                if (this.touchModule == null
                        || !this.touchModule.hitTest(zone, x, y)) {
                    succeeded = false;
                }
                break;
            }
            default : {
                succeeded = false;
                break;
            }
        }
        return succeeded;
    }

    @Override
    public final void dispatchTouch(MotionEvent event, int zone) {
        // Unlike hitTest, nothing is returned: an event for a missing module or an unknown zone is
        // dropped.
        switch (zone) {
            case 2: {
                if (this.displayModule != null) {
                    this.displayModule.dispatchTouch(event, zone);
                }
                break;
            }
            case 3: {
                if (this.gestureModule != null) {
                    this.gestureModule.dispatchTouch(event, zone);
                }
                break;
            }
            case 4: {
                if (this.touchModule != null) {
                    this.touchModule.dispatchTouch(event, zone);
                }
                break;
            }
            default : {
                break;
            }
        }
    }

    @Override
    public final void attachTo(ViewGroup container) {
        // The parent is stored so that modules created later in setState are attached to it as
        // well.
        this.parentView = container;
        if (this.displayModule != null) {
            this.displayModule.attachTo(this.parentView);
        }

        if (this.gestureModule != null) {
            this.gestureModule.attachTo(this.parentView);
        }

        if (this.touchModule != null) {
            this.touchModule.attachTo(this.parentView);
        }
    }

    @Override
    public final void setState(int flags) {
        // For example, flags 0x4002 create both modules, while flags 2 create only the display
        // module.
        if (this.displayModule == null
                && (flags & 2) != 0) {
            this.displayModule = new CandidatePopup(this.context,
                    this.viewState, this.inputManager, this);
            this.displayModule.setData(this);
            if (this.parentView != null) {
                this.displayModule.attachTo(this.parentView);
            }

            // The new module takes the visibility last recorded by setEnabled.
            this.displayModule.setEnabled(this.visible);
       }

        // Flags are forwarded on every call, including the call that creates the module.
        if (this.displayModule != null) {
            this.displayModule.setState(flags);
        }

        if (this.gestureModule == null
                && (flags & 0x4000) != 0) {
            this.gestureModule = new CandidatePopupWindow(this.context,
                    this.inputManager, this.viewState);
            this.gestureModule.setPopupListener(this);
            if (this.parentView != null) {
                this.gestureModule.attachTo(this.parentView);
            }
            this.gestureModule.setEnabled(this.visible);
        }

        if (this.gestureModule != null) {
            this.gestureModule.setState(flags);
        }
    }

    @Override
    public final void setEnabled(boolean enable) {
        // The value is remembered for modules that setState creates later.
        this.visible = enable;
        if (this.displayModule != null) {
            this.displayModule.setEnabled(this.visible);
        }
        if (this.gestureModule != null) {
            this.gestureModule.setEnabled(this.visible);
        }
        if (this.touchModule != null) {
            this.touchModule.setEnabled(this.visible);
        }
    }

    @Override
    public final void onStart() {
        // Only the gesture module takes part in start and stop.
        if (this.gestureModule != null) {
            this.gestureModule.onStart();
        }
    }
    @Override
    public final void onStop() {
        if (this.gestureModule != null) {
            this.gestureModule.onStop();
        }
    }

    @Override
    public final void setDefaultIndex(int offset) {
        // Both modules get the same offset, and onClose resets both.
        if (this.displayModule != null) {
            this.displayModule.setOffsetY(offset);
        }
        if (this.gestureModule != null) {
            this.gestureModule.setYOffset(offset);
        }
    }

    @Override
    public final boolean isShowing() {
        // Only the display module counts, so the result is false while it does not exist.
        boolean showing = false;
        if (this.displayModule != null) {
            showing = this.displayModule.isShowing2();
        }

        return showing;
    }

    @Override
    public final void dismiss() {
        // Only the display module is dismissed; the gesture and touch modules are left as they
        // are.
        if (this.displayModule != null) {
            this.displayModule.dismiss2();
        }
    }

    @Override
    public final void onShow() {
        // Posting defers the module work, so the caller returns before any module reacts.
        this.messageHandler.sendEmptyMessage(BalloonHandler.MSG_VIEW_SHOW);
    }

    @Override
    public final void onHide() {
        this.messageHandler.sendEmptyMessage(BalloonHandler.MSG_VIEW_HIDE);
    }

    @Override
    public final void onUpdate() {
        this.messageHandler.sendEmptyMessage(BalloonHandler.MSG_VIEW_UPDATE);
    }

    @Override
    public final void onClose() {
        if (this.displayModule != null) {
            this.displayModule.resetOffsetY();
        }
        if (this.gestureModule != null) {
            this.gestureModule.resetYOffset();
        }
    }

    @Override
    public final InputContext getDrawer() {
        // These getters give modules that hold this presenter access to the input context, the
        // metrics and the input callback.
        return this.inputManager;
    }

    @Override
    public final LayoutMetrics getMetrics() {
        return this.viewState;
    }

    @Override
    public final InputCallback getSettings() {
        return this.inputEventState;
    }

    public final void onInputSelected() {
        if (this.touchModule != null) {
            // Selecting an input moves the touch module's cursor back to 0.
            this.touchModule.setCursor(0);
        }
    }

    @Override
    public final void onReset() {
        // Modules are reset in the order touch, gesture, display, and each is skipped when it is
        // missing.
        if (this.touchModule != null) {
            this.touchModule.onReset();
        }
        if (this.gestureModule != null) {
            this.gestureModule.onReset();
        }
        if (this.displayModule != null) {
            this.displayModule.onReset();
        }
    }

    @Override
    public final void refresh() {
        // Composing is cleared only when mode value 8 reads 8 or 1; for any other value the call
        // does nothing.
        final int symbol = this.keyEventSource.getModeValue(8);
        if (symbol == 8 || symbol == 1) {
            this.keyEventSource.clearComposing();
        }
    }
}
