/*
 * Runs the handwriting layer for the keyboard, either drawn inline through draw() or shown in a
 * full-width PopupWindow taller than the key row. updateInput derives candidateMode, prePinyinMode
 * and hcrActive from the mode number and the handwriting setting. When active, it posts message 0
 * so HcrHandler calls showPopupWindow and retries on failure; otherwise it dismisses the popup and
 * sizes the content to one key. Touches go either to the current GestureCallback state or to the
 * keyboard dispatcher, shifted up by offsetY when the popup is taller than the keys. States are
 * created lazily, one per DisplayMode, and switched by setCallback; the outgoing state is paused
 * later.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.KeyEventCallback;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.candidate.ViewInvalidateListener;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.GestureCallback;
import com.iflytek.inputmethod.input.view.display.interfaces.HcrDelegate;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.input.view.display.touch.HandWritingDrawer;
import com.iflytek.inputmethod.input.view.display.touch.HcrState;
import com.iflytek.inputmethod.input.view.display.touch.IdleState;
import com.iflytek.inputmethod.input.view.display.touch.OverlayView;
import com.iflytek.inputmethod.input.view.display.touch.PinyinState;
import com.iflytek.inputmethod.input.view.display.touch.PrePinyinState;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

import java.util.List;

/**
 * 手写弹出窗逻辑类, 负责弹出, 测量, 隐藏等操作
 */
public final class HcrManager implements HcrDelegate, DisplayHost
{
    /**
     * Count of failed popup shows, read and written by HcrHandler, which stops retrying and clears
     * it at 5.
     */
    int retryCount;

    /** 父视图 寄壳窗口和父视图绑定 */
    private ViewGroup parentView;
    /** 悬浮窗口 */
    private PopupWindow popupWindow;
    /** 手写绘制view */
    private OverlayView hcrView;
    /** 弹出窗口的无效域监听 */
    private ViewInvalidateListener popupInvalidateListener;
    /** 无效域监听 */
    private OnInvalidateListener invalidateListener;
    /** 键盘状态查询 */
    private StateQuery modeSource;
    /** 键盘布局尺寸提供方 */
    private LayoutMetrics layoutProvider;
    /** 软键盘参数 */
    private PreferenceSettings settings;
    /** 输入回调接口 */
    private KeyEventCallback candidateView;
    /** 触屏事件传递给键盘处理 */
    private InputConnectionHost touchDispatcher;
    /** 预置拼音模式 */
    private boolean prePinyinMode;
    /** 上下文 */
    private Context context;

    /** 弹出窗口高度 */
    private int popupOffsetY;
    /** 视图位置缓存 */
    private int[] windowLocation;
    /** 可见区域 */
    private Rect visibleRect;
    /** 弹出窗体内容矩形大小 */
    private Rect contentRect;
    /** 手写层相对键盘的纵向偏移 */
    private int offsetY;
    /** 上一次传入的区域 */
    private Rect lastRect;

    /** 手写绘制器 */
    HandWritingDrawer hcrDrawer;

    /** 刷新hcr异步类 */
    Handler handler;

    /** 当前输入类型 */
    private int mode;

    /** 是否为候选词模式 */
    private boolean candidateMode;

    /** 是否在模拟触屏 */
    private boolean simulating;

    /** 为true时触屏事件直接传给键盘 */
    private boolean handlingTouch;

    /** 是否在等待结果 */
    private boolean waitingResult;

    /** 当前输入state */
    private DisplayMode stateType;

    /** 当前手写拼状态 */
    private GestureCallback currentState;
    /** 上一次旧状态 */
    private GestureCallback previousState;

    /** 待机状态 */
    private GestureCallback idleState;
    /** 拼音状态 */
    private GestureCallback pinyinState;
    /** HCR输入状态 */
    private GestureCallback hcrState;
    /** 预置拼音状态 */
    private GestureCallback prePinyinState;

    /** 手写是否激活 */
    private boolean hcrActive;


    /**
     * 手写逻辑控制类
     *
     * @param context      上下文
     * @param provider     状态提供方
     * @param candidate    逻辑处理
     * @param dispatcher   事件拦截
     */
    public HcrManager(
            Context context,
            KeyEventCallback candidate,
            LayoutMetrics provider,
            InputContext inputContext,
            StateQuery keyboard,
            InputConnectionHost dispatcher,
            OnInvalidateListener listener)
    {
        this.context = context;
        this.candidateView = candidate;
        this.settings = inputContext.getSettings();
        this.modeSource = keyboard;
        this.layoutProvider = provider;
        this.touchDispatcher = dispatcher;
        this.invalidateListener = listener;

        this.mode = 0;
        this.hcrActive = false;
        this.candidateMode = false;
        this.simulating = false;
        this.handlingTouch = false;
        this.waitingResult = false;

        this.offsetY = 0;

        this.visibleRect = new Rect();
        this.contentRect = new Rect();

        // The drawer starts with the inline listener; showPopupWindow redirects it to the popup's
        // listener and dismiss restores this one.
        this.hcrDrawer = new HandWritingDrawer(this.context, inputContext.getCandidateState(), keyboard, settings, listener);
        this.handler = new HcrHandler(this);

        this.stateType = DisplayMode.Idle;
        // Creates and caches IdleState, which dismiss later reinstalls as currentState.
        this.currentState = this.createState(stateType);
    }

    /**
     * 更新输入环境
     *
     * @param mode     输入模式
     * @param padding  输入区域
     * @param force    强制更新
     */
    @Override
    public final void updateInput(int mode, Rect padding, boolean force)
    {
        // Kept for showPopupWindow, which runs later from the handler and needs the latest
        // padding.
        lastRect = padding;
        // With the same mode and no force, only visibleRect is refitted to the new padding,
        // reusing the popup height from the last show; flags, popup and content size stay as they
        // are.
        if (!force && this.mode == mode)
        {
            updateVisibleRect(padding, popupOffsetY);
            return;
        }
        // Mode 2 or 3 uses candidates and mode 4 is pre-pinyin. The popup is used for mode 3, or
        // for modes 1 and 4 when this setting returns 3. For example, mode 1 with setting 0 gives
        // no popup and takes the inline branch below.
        int abilityCfg = settings.getHandwriteKeyMapToInt();
        this.mode = mode;

        // 当前模式是否使用候选
        candidateMode = this.mode == 2 || this.mode == 3;
        prePinyinMode = this.mode == 4;

        // 是否以悬浮窗显示手写层
        this.hcrActive = ((this.mode == 3) || ((this.mode == 1 || prePinyinMode)
                            && (abilityCfg == 3)));
        // Computed from the previous contentRect; content size is refreshed later by
        // showPopupWindow or the else branch, both of which recompute offsetY.
        updateOffsetY();
        if (hcrActive)
        {
            // hcrView exists only once showPopupWindow has built the popup, which also sets the
            // highlight itself.
            if (hcrView != null)
            {
                if (candidateMode)
                {
                    hcrView.setHighlighted(true);
                }
                else
                {
                    hcrView.setHighlighted(false);
                }
            }
            // 消息0: 显示或刷新弹出窗口
            handler.removeMessages(0);
            // Removing first leaves at most one pending show, so repeated updates collapse into
            // one attempt and any queued retry is replaced.
            handler.sendEmptyMessage(0);
        }
        else
        {
            // Leaving popup mode tears down the popup and resets the state machine to idle before
            // the inline layer is sized to one key width by one key height.
            dismiss();
            updateVisibleRect(padding, popupOffsetY);
            updateContentSize(layoutProvider.getKeyWidth(), layoutProvider.getKeyHeight());
        }
    }

    /**
     * 显示手写弹出窗口
     *
     * @return 是否显示成功
     */
    final boolean showPopupWindow()
    {
        // Returning false here makes HcrHandler retry after 200 ms, up to its limit of 5 failures.
        if (!layoutProvider.isLandscape())
        {
            return false;
        }
        boolean isSuccess = true;
        // 首次显示时创建弹出窗口
        if (popupWindow == null)
        {
            // The popup and its OverlayView are built once and reused until dismissPopup clears
            // popupWindow; the next show then rebuilds both.
            hcrView = new OverlayView(context);
            hcrView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            hcrView.setDrawer(new HcrViewListener(this));

            popupInvalidateListener = new ViewInvalidateListener(hcrView);
            popupWindow = new PopupWindow(hcrView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            PopupWindowCompat.fixScrollListenerLeak(popupWindow);
            popupWindow.setBackgroundDrawable(null);
            // With clipping disabled, the window is placed where asked rather than being pushed
            // back inside the screen bounds.
            popupWindow.setClippingEnabled(false);
        }
        // From here on, drawer invalidations repaint the popup view instead of the inline overlay.
        hcrDrawer.setInvalidateListener(popupInvalidateListener);
        // Chooses between a first showAtLocation and an in-place update below.
        boolean dirty = popupWindow.isShowing();
        if (windowLocation == null)
        {
            windowLocation = new int[2];
        }
        // parentView comes from attachTo and is read outside the try block, so attachTo must run
        // before the first show. windowLocation is one buffer reused for both location queries.
        parentView.getLocationInWindow(windowLocation);
        int top = windowLocation[1];
        int bottom = layoutProvider.getKeyHeight();
        parentView.getLocationOnScreen(windowLocation);
        int screenTop = windowLocation[1];
        // Example: parent top at 100 in its window and 160 on screen gives offset -60. With key
        // height 300, bottom is 460 when modeSource.isReady() and 300 - (-60) = 360 otherwise.
        int offset = top - screenTop;
        bottom = modeSource.isReady() ? bottom + screenTop : bottom - offset;
        int width = DeviceUtils.getScreenWidth(context);
        // bottom is the popup height; it is kept so that an unforced updateInput can refit
        // visibleRect without showing again.
        popupOffsetY = bottom;
        updateVisibleRect(lastRect, bottom);
        updateContentSize(width, bottom);
        if (candidateMode && hcrActive)
        {
            hcrView.setHighlighted(true);
            // The highlight height is the popup height minus one key height, 160 in the example
            // above.
            hcrView.setHighlightSize(width, bottom - layoutProvider.getKeyHeight());
        }
        else
        {
            hcrView.setHighlighted(false);
        }
        // Any exception from showing or updating becomes a false result, which HcrHandler counts
        // as a failure and retries.
        try
        {
            if (!dirty)
            {
                popupWindow.setWidth(width);
                popupWindow.setHeight(bottom);
                popupWindow.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP, 0, offset);
            }
            else
            {
                popupWindow.update(0, offset, width, bottom);
            }
        }
        catch (Exception e)
        {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * 更新可视区域
     *
     * @param padding 输入区域
     * @param top     弹出窗口高度
     */
    private void updateVisibleRect(Rect padding, int top)
    {
        // Inline mode exposes the caller's padding unchanged, and popup candidate mode exposes an
        // empty rect. Otherwise the padding grows by the popup's extra height: padding bottom 300,
        // top 460 and key height 300 give bottom 460.
        if (!hcrActive)
        {
            // getPadding returns this same Rect instance, which these set calls change in place.
            visibleRect.set(padding);
        }
        else if (candidateMode)
        {
            visibleRect.set(0, 0, 0, 0);
        }
        else
        {
            int extraOffsetY = top - layoutProvider.getKeyHeight();
            visibleRect.set(0, 0, padding.right, padding.bottom + extraOffsetY);
        }
    }

    /**
     * 关闭窗口
     */
    @Override
    public final void dismiss()
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("HcrManager", "dismiss");
        }
        // Drops any pending or retrying show, so the popup cannot reappear after dismissal.
        handler.removeMessages(0);
        dismissPopup();
        // Hands invalidation back to the inline overlay listener now that the popup is gone.
        hcrDrawer.setInvalidateListener(invalidateListener);
        hcrDrawer.close();

        // Pauses any state still waiting for its deferred pause before the current one is told it
        // is dismissed.
        closeDelayedState();
        currentState.onDismiss();
        // While set, handleTouch forwards events to the keyboard, and in popup mode onTouchEvent
        // forwards non-down events; handleTouch clears it on the next ACTION_DOWN.
        handlingTouch = true;
        waitingResult = false;
        previousState = null;
        stateType = DisplayMode.Idle;
        currentState = idleState;
    }

    @Override
    public final void close()
    {
        // Besides dismissing, this destroys the drawer; HcrViewManager.attachTo calls it after
        // re-parenting.
        dismiss();
        hcrDrawer.destroy();
    }

    @Override
    public final void destroy()
    {
        // Full teardown: close, release the drawer, then detach the popup view from its listener
        // so it no longer refers to this manager.
        close();
        hcrDrawer.release();
        dismissPopup();
        if (hcrView != null)
        {
            hcrView.setDrawer(null);
            hcrView = null;
        }
    }

    /**
     * 关闭窗口
     */
    private void dismissPopup()
    {
        try
        {
            // Failures while dismissing are swallowed so that teardown carries on.
            if (popupWindow != null)
            {
                popupWindow.dismiss();
                popupWindow = null;
            }
        }
        catch (Exception ignored)
        {
        }
    }

    /**
     * 更新弹出窗内容边框
     *
     * @param width  内容宽度
     * @param height 内容高度
     */
    private void updateContentSize(int width, int height)
    {
        // contentRect is both the drawer's bound and the source of offsetY, so it is set before
        // updateOffsetY runs at the end.
        contentRect.set(0, 0, width, height);
        hcrDrawer.setBound(contentRect.right, contentRect.bottom);
        // When modeSource.isBusy(), the range passed to playKeySound is exactly the content width.
        // Otherwise it extends by one sixth of the width on each side: width 1080 gives margin 180
        // and a range from -180 to 1260.
        if (modeSource.isBusy())
        {
            candidateView.playKeySound(0, width, height);
        }
        else
        {
            // 左右各扩展六分之一宽度
            int margin = (width + 0) / 6;
            candidateView.playKeySound(0 - margin, margin + width, height);
        }

        updateOffsetY();
    }

    private void updateOffsetY()
    {
        // offsetY is the content height beyond one key height: content height 460 and key height
        // 300 give 160. Inline mode, or content no taller than a key, gives 0.
        offsetY = (hcrActive) ? (contentRect.height() - layoutProvider.getKeyHeight()) : 0;
        if (offsetY <= 0)
        {
            offsetY = 0;
        }
    }

    /**
     * 解除触屏锁定
     */
    @Override
    public final void unlockTouch()
    {
        // Clearing waitingResult lets handleTouch pass events to the state again, and the state is
        // then told it is open.
        waitingResult = false;
        currentState.onOpen();
    }

    @Override
    public final void lockTouch()
    {
        // While set, handleTouch swallows every event until unlockTouch or dismiss clears it.
        waitingResult = true;
    }

    @Override
    public final void resumeView()
    {
        currentState.onResume();
    }

    @Override
    public final void pauseView()
    {
        currentState.onClose();
    }

    /**
     * 触屏处理
     *
     * @param event 触屏事件
     * @return ture代表消费事件, false代表未消费
     */
    @Override
    public final boolean onTouchEvent(MotionEvent event)
    {
        // In popup mode, ACTION_DOWN and any event while handlingTouch is false are reported
        // unconsumed; only later events of a gesture already handed to the keyboard are forwarded.
        // Inline mode goes through handleTouch.
        boolean isConsume = true;
        if (hcrActive)
        {
            if (handlingTouch && event.getAction() != MotionEvent.ACTION_DOWN)
            {
                onTouchDown(event);
            }
            else
            {
                isConsume = false;
            }
        }
        else
        {
            isConsume = handleTouch(event);
        }
        return isConsume;
    }

    /**
     * 将触屏事件交给当前状态或键盘处理
     *
     * @return 总是返回true
     */
    final boolean handleTouch(MotionEvent event)
    {
        // While simulating or waiting for a result, every event is swallowed and reported
        // consumed, reaching neither the state nor the keyboard.
        if (simulating || waitingResult)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("HcrManager",
                        "touchEvent : intercept action = " + event.getAction()
                                + ", mSimulate = " + simulating
                                + ", mWaitingResult = " + waitingResult);
            }

            return true;
        }

        if (event.getAction() == MotionEvent.ACTION_DOWN)
        {
            // Each new gesture starts with the state machine; the handlingTouch set by dismiss
            // lasts only until the next down.
            handlingTouch = false;
        }

        // A state deferred by setCallback is paused at the next event, before the new current
        // state sees that event.
        closeDelayedState();

        if (!handlingTouch)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("HcrManager",
                        "touchEvent : action = " + event.getAction() + ", state = " + currentState.getClass().getSimpleName());
            }
            currentState.onTouch(event);
        }
        else
        {
            onTouchDown(event);
        }
        return true;
    }

    /**
     * 非悬浮模式下绘制手写轨迹
     *
     * @param canvas 画布
     */
    @Override
    public final void draw(Canvas canvas)
    {
        // In popup mode, strokes are drawn on the popup's view through HcrViewListener instead.
        if (!hcrActive)
        {
            hcrDrawer.draw(canvas);
        }
    }

    /**
     * 关闭延时的状态
     */
    private void closeDelayedState()
    {
        if (previousState != null)
        {
            if (DebugLog.isDebugLogging())
            {
                DebugLog.debug("HcrManager", "close delay state : " + previousState.getClass().getSimpleName());
            }
            // The field is cleared before onPause, so a call back into this manager from onPause
            // finds nothing pending and cannot pause the same state twice.
            GestureCallback state = previousState;
            previousState = null;
            state.onPause();
        }
    }

    /**
     * 获取或创建对应的状态
     *
     * @param state 状态值
     * @return 手写拼状态
     */
    private GestureCallback createState(DisplayMode state)
    {
        // Each DisplayMode maps to one instance, created lazily and reused across switches; values
        // not listed give null.
        switch (state)
        {
            case Pinyin:
                if (pinyinState == null)
                {
                    pinyinState = new PinyinState(this);
                }
                return pinyinState;
            case Hcr:
                if (hcrState == null)
                {
                    hcrState = new HcrState(this);
                }
                return hcrState;
            case PrePinyin:
                if (prePinyinState == null)
                {
                    prePinyinState = new PrePinyinState(this);
                }
                return prePinyinState;
            case Idle:
                if (idleState == null)
                {
                    idleState = new IdleState(this, layoutProvider, touchDispatcher, settings, modeSource);
                }
                return idleState;
            default:
                return null;
        }
    }

    /**
     * 切换手写拼状态
     *
     * @param state 状态值
     */
    @Override
    public final void setCallback(DisplayMode state)
    {
        if (DebugLog.isDebugLogging())
        {
            DebugLog.debug("HcrManager", String.format("switchState : %s -> %s", stateType, state));
        }
        stateType = state;

        // The outgoing state stays in previousState without being paused; its onPause comes at the
        // next touch event, at dismiss or at the next switch. For example, Idle to Pinyin leaves
        // Idle pending; then Pinyin to Hcr pauses Idle at once and leaves Pinyin pending.
        GestureCallback first = currentState;
        GestureCallback last = previousState;
        previousState = first;
        currentState = createState(stateType);

        if (last != null)
        {
            last.onPause();
        }
    }

    /**
     * 事件分发
     *
     * @param event 事件
     */
    @Override
    public final void onTouchDown(MotionEvent event)
    {
        // Popup coordinates start offsetY pixels above the keyboard, so y is shifted before
        // dispatch (y 400 becomes 240 with offsetY 160) and then restored, leaving the caller's
        // event as it was.
        if (hcrActive)
        {
            event.offsetLocation(0, -offsetY);
            touchDispatcher.onTouchEvent(event);
            event.offsetLocation(0, offsetY);
        }
        else
        {
            touchDispatcher.onTouchEvent(event);
        }
    }

    /**
     * 传递触屏坐标并记录轨迹
     *
     * @param event 事件
     */
    @Override
    public final void onTouchUp(MotionEvent event)
    {
        // The candidate callback gets coordinates truncated to int, while the drawer gets the
        // whole event for the stroke.
        int x = (int) event.getX();
        int y = (int) event.getY();
        candidateView.handleTouch(x, y, event.getAction());
        hcrDrawer.addTouchEvent(event);
    }

    @Override
    public final void attachTo(ViewGroup view)
    {
        this.parentView = view;
    }

    @Override
    public final void reset()
    {
        hcrDrawer.clearStroke();
    }

    /**
     * These accessors expose the updateInput flags under the interface's names: isShown gives
     * hcrActive, getState offsetY, isPressed prePinyinMode and isVisible candidateMode.
     */
    @Override
    public final boolean isShown()
    {
        return hcrActive;
    }

    /**
     * Returns the live visibleRect and contentRect objects, which later updates change in place.
     */
    @Override
    public final Rect getPadding()
    {
        return visibleRect;
    }

    @Override
    public final Rect getBounds()
    {
        return contentRect;
    }

    @Override
    public final int getState()
    {
        return offsetY;
    }

    @Override
    public final boolean isPressed()
    {
        return prePinyinMode;
    }

    @Override
    public final boolean isVisible()
    {
        return candidateMode;
    }

    @Override
    public final Context getHostContext()
    {
        return context;
    }

    /**
     * The hit target and the children come from the keyboard dispatcher, not from this manager.
     */
    @Override
    public final HitTarget getHitTarget()
    {
        return touchDispatcher.getState();
    }

    @Override
    public final List<HitTestable> getChildren()
    {
        return touchDispatcher.getCandidates();
    }
}
