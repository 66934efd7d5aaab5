/*
 * Decides, on each input update, which touch module owns the shared OverlayView: the swype
 * handler, the handwriting HcrManager, or none. onInputUpdated saves its arguments for refresh and
 * picks a module from the settings, mode values and popup host state. On a change it dismisses the
 * old module, installs the chosen one as the overlay's drawer and passes it the type and rect.
 * setMode relays lock, pause and their undo to the current module, attachTo moves the overlay and
 * the modules to a parent view, and release destroys both modules.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.iflytek.inputmethod.input.handler.KeyEventCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.candidate.ViewInvalidateListener;
import com.iflytek.inputmethod.input.view.display.interfaces.HcrDelegate;
import com.iflytek.inputmethod.input.view.display.touch.OverlayView;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

public final class HcrViewManager
{
    /** 弹出窗口实现接口 */
    private PopupHost modeSource;

    /** 上下文 */
    private Context context;
    /** 输入视图 */
    private KeyEventCallback inputView;
    /** 键盘布局提供 */
    private LayoutMetrics layoutProvider;
    /** 键盘输入事件提供 */
    private InputConnectionHost keyboardView;

    /** 手写绘制视图 */
    private OverlayView hcrView;

    /** 无效域监听器 */
    private OnInvalidateListener invalidateListener;
    /** 父视图 寄壳窗口和父视图绑定 */
    private ViewGroup parentView;
    /** 软键盘参数 */

    private PreferenceSettings settings;
    /** 最后输入状态 */
    private int lastMode = 0;
    /** 最后绘制区域偏移 */
    private Rect lastRect;
    /** 手写逻辑实现 */
    private HcrDelegate hcrState;
    /** 滑屏处理 */
    private HcrDelegate swypeState;
    /** 当前模块: 手写, 滑屏或空 */
    private HcrDelegate currentState;

    /** 上次输入状态 */
    private InputStateReader inputData;
    /**
     * Input type from the last onInputUpdated, replayed by refresh together with inputData and
     * lastRect.
     */
    private int inputType;

    /** 是否锁定当前模块 */
    private boolean locked;

    public HcrViewManager(Context context, PopupHost popup, InputContext inputContext,
            KeyEventCallback candidate, LayoutMetrics provider, InputConnectionHost dispatcher, StateQuery keyboard)
    {
        settings = inputContext.getSettings();
        this.context = context;
        this.modeSource = popup;
        this.inputView = candidate;
        this.layoutProvider = provider;
        this.keyboardView = dispatcher;

        // One overlay view is shared by both modules; onInputUpdated installs the active one on
        // it.
        hcrView = new OverlayView(context);
        hcrView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        hcrView.setTag("hcrswype");
        hcrView.setDimmed(settings.isNightMode());
        invalidateListener = new ViewInvalidateListener(hcrView);

        // The handwriting module always exists; the swype module is built on first use in
        // onInputUpdated.
        hcrState = new HcrManager(context, candidate, provider, inputContext, keyboard, dispatcher, invalidateListener);
    }

    /**
     * 用上次的输入状态强制刷新
     */
    public final void refresh()
    {
        // Nothing is replayed before the first onInputUpdated; after that, the saved arguments are
        // sent again with reload true, so the module recomputes even if the type is unchanged.
        if (inputData != null)
        {
            onInputUpdated(inputData, inputType, lastRect, true);
        }
    }

    public final void dismissCurrent()
    {
        if (currentState != null)
        {
            currentState.dismiss();
            // With currentState cleared, the next onInputUpdated counts any choice as a change and
            // calls keyboardView.onPause.
            currentState = null;
        }
    }

    public final void attachTo(ViewGroup view)
    {
        // The overlay is removed from the old parent first, since an Android view can have only
        // one parent.
        if (parentView != null)
        {
            parentView.removeView(hcrView);
        }
        parentView = view;
        parentView.addView(hcrView);
        hcrState.attachTo(parentView);
        if (swypeState != null)
        {
            swypeState.attachTo(parentView);
        }
        // Both modules are closed after re-parenting; for HcrManager, close also dismisses its
        // popup and resets it to idle.
        if (swypeState != null)
        {
            swypeState.close();
        }
        if (hcrState != null)
        {
            hcrState.close();
        }
    }

    public final boolean onInputUpdated(InputStateReader data, int type, Rect rect, boolean reload)
    {
        inputData = data;
        inputType = type;
        lastRect = rect;

        // 滑屏条件不满足时关闭滑屏处理
        if ((settings.getKeyboardMode() != 0) || !settings.isSwype())
        {
            // Swype is closed as soon as its settings rule it out, even when it is not the current
            // module.
            if (swypeState != null)
            {
                swypeState.close();
            }
        }

        HcrDelegate state;

        boolean canSwype = false;
        // Swype needs all of these: not locked, keyboard mode 0, swype enabled, mode value 8 equal to
        // 0, mode value 4 equal to 0 or 1, and mode value 16 equal to 0.
        if ((!locked) && (settings.getKeyboardMode() == 0) && settings.isSwype()
                && (data.getModeValue(8) == 0))
        {
            int assocValue = data.getModeValue(16);
            int keyboardValue = data.getModeValue(4);
            canSwype = ((keyboardValue == 1) || (keyboardValue == 0))
                    && ((assocValue == 0) || (assocValue == 0));
        }
        if (canSwype)
        {
            // 滑屏处理
            if (swypeState == null)
            {
                swypeState = new TouchGestureHandler(context, inputView, layoutProvider, keyboardView, invalidateListener);
                swypeState.attachTo(parentView);
            }
            state = swypeState;
        }
        else
        {
            boolean canHcr = true;

            // When locked, these checks are skipped and handwriting is chosen; swype was already
            // excluded above.
            if (!locked)
            {
                // A showing popup host, or a true result from tryDismiss (asked only when not
                // showing), leaves no module. Otherwise types 2 and 3 use handwriting, types 1 and
                // 4 need a nonzero handwriting setting, and other types get none; for example,
                // type 4 with setting 0 gives null.
                if (!modeSource.isShowing() && !modeSource.tryDismiss())
                {
                    if (type != 3 && type != 2)
                    {
                        int abilityCfg = settings.getHandwriteKeyMapToInt();
                        if ((type != 1 && type != 4) || abilityCfg == 0)
                        {
                            canHcr = false;
                        }
                    }
                }
                else
                {
                    canHcr = false;
                }
            }
            state = (canHcr ? hcrState : null);
        }
        // Only a real change dismisses the old module and pauses the keyboard view; an unchanged
        // module just receives updateInput again.
        if (state != currentState)
        {
            if (currentState != null)
            {
                currentState.dismiss();
            }
            currentState = state;
            keyboardView.onPause();
        }
        // The overlay gets the chosen module, or null when none applies.
        hcrView.setDrawer(currentState);
        if (currentState != null)
        {
            currentState.updateInput(type, rect, reload);
        }
        return false;
    }

    public final void setMode(int status)
    {
        if (currentState != null)
        {
            // 1 locks touch and 2 pauses the view; 0 undoes whichever of those was last set. So 1
            // then 0 calls unlockTouch, while 0 after 0 does nothing, and other values only get
            // remembered.
            switch (status)
            {
                case 1:
                {
                    currentState.lockTouch();
                    break;
                }

                case 2:
                {
                    currentState.pauseView();
                    break;
                }

                case 0:
                {
                    if (lastMode == 1)
                    {
                        currentState.unlockTouch();
                    }
                    else if (lastMode == 2)
                    {
                        currentState.resumeView();
                    }
                    break;
                }
            }
            // lastMode is recorded only while a module is current, so a status sent with no module
            // is forgotten.
            lastMode = status;
        }
    }

    public final void setHcrVisible(boolean visible)
    {
        hcrView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public final void release()
    {
        // The overlay is cleared first so it no longer refers to a module that is being destroyed.
        hcrView.setDrawer(null);
        if (hcrState != null)
        {
            hcrState.destroy();
        }
        if (swypeState != null)
        {
            swypeState.destroy();
        }
        currentState = null;
    }
}
