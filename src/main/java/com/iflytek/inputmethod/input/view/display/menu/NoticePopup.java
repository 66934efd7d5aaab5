/*
 * Shows a notice popup window at an anchor view. bind stores the input callbacks and layout
 * metrics, and attachTo stores the anchor. setLevel creates the window once, then shows it through
 * the popup host at the anchor's window position, offset by the metrics' top padding. setActive
 * only toggles the content view's visibility while the window is showing.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.common.util.graphics.ViewUtils;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.service.data.ipc.DataLoadCallback;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;

/**
 * 通知气泡
 * 
 */
public final class NoticePopup implements ViewHost
{

    //气泡视图内容
    ThumbnailListView popupCallback;
    
    private DataLoadCallback<SparseArray<StyleDataList>> dataObserver = new ListDataCallback(this);
    
    //显示框体       
    PopupWindow popupWindow;
    
    private View contentView;
    
    //父视图
    private View anchorView;
    
    /**
     * Static, so every instance shares this array; it is refilled just before each use in
     * setLevel.
     */
    private static int[] anchorLocation = new int[2];
    
    private Context context;
    
    private PopupHost host;
    
    private InputCallback itemData;
    
    private InputContext touchHandler; 
    
    private LayoutMetrics listener; 

    public NoticePopup(Context context, PopupHost host)
    {        
        this.context = context;
        this.host = host;
    }

    /**
     * Must run before setLevel, which reads the layout metrics stored here.
     */
    public final void bind(InputCallback data, LayoutMetrics listener, InputContext handler) {
        this.itemData = data;
        this.listener = listener;
        this.touchHandler = handler; 
    }
    @Override
    public final void attachTo(ViewGroup anchor) {
        anchorView = anchor;
    }
    
    @Override
    public final void setActive(boolean active) {
        // Does nothing when no window exists, the window is hidden, or there is no content view.
        if(null != popupWindow && 
           popupWindow.isShowing() && 
           null != contentView){
              contentView.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
            }
    }
    @Override
    public final void setValue(int value, Object data) {
    }

    @Override
    public final void setLevel(int level) {
        // The window is built on the first call and reused by later calls.
        if (null == popupWindow) {
            FrameLayout container = new FrameLayout(context);
            container.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            popupWindow = new PopupWindow(container);
            PopupWindowCompat.fixScrollListenerLeak(popupWindow);
            popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
            popupWindow.setClippingEnabled(false);
            popupWindow.setAnimationStyle(0);
            // Not focusable, so the editor keeps input focus. Because it is outside-touchable with
            // a background drawable set, a touch outside dismisses it.
            popupWindow.setFocusable(false);
            popupWindow.setOutsideTouchable(true);
            popupWindow.setBackgroundDrawable(new ColorDrawable(0x881F1F1F));
        }

        // The size is reset to 1 by 1 on every call, replacing the WRAP_CONTENT set at creation.
        popupWindow.setWidth(1);
        popupWindow.setHeight(1);
        // attachTo must have run first, because the anchor's window location is read here.
        ViewUtils.offsetLocationInWindow(anchorView, anchorLocation, listener.getPaddingTop(), 0);
        host.showAtAnchor(anchorView, popupWindow, 7,
                Gravity.TOP | Gravity.LEFT, anchorLocation[0], anchorLocation[1], null);
    }
    
}
