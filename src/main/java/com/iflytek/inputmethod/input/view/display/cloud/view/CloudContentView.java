/*
 * Hosts a CloudPanelView built from the current skin inside a balloon content view. Mode, night
 * mode, size queries and touches are all forwarded to that panel. setSkin must run before those
 * calls, because the panel is null at first and again after clearSkin.
 */
package com.iflytek.inputmethod.input.view.display.cloud.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.display.cloud.panel.CloudPanelView;
import com.iflytek.inputmethod.input.view.grid.BalloonContentView;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;

public final class CloudContentView extends BalloonContentView {
    private Context context;
    private CloudPanelView panelView;
    private DisplayState displayState;
    private ThemedBackgroundGrid skin;

    public CloudContentView(Context context, DisplayState cloudManager) {
        super(context);
        setLongClickable(true);
        this.displayState = cloudManager;
        this.context = context;
    }

    public final ThemedBackgroundGrid getSkin() {
        return this.skin;
    }

    public final void setNightMode(boolean nightMode) {
        DebugLog.e(getClass().getSimpleName(), "当前是夜间模式吗：" + nightMode);
        this.panelView.setNightMode(nightMode);
        invalidate();
    }

    public final void setMode(int state) {
        this.panelView.setMode(state);
    }

    /**
     * Rebuilds and installs the panel only for a different skin object, so passing the current one
     * again changes nothing. After clearSkin, any skin rebuilds it, even the previous one.
     */
    public final void setSkin(ThemedBackgroundGrid skin) {
        if (this.skin != skin) {
            this.skin = skin;
            this.panelView = new CloudPanelView(this.context, this.displayState, skin);
            setContent(this.panelView);
        }
    }

    /**
     * Callers read index 0 as width and index 1 as height.
     */
    public final int[] getSize() {
        return this.panelView.getSize();
    }

    @Override // android.view.View
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override // android.view.View
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    public final void clearSkin() {
        this.skin = null;
        this.panelView = null;
    }

    public final void dispatchTouch(MotionEvent event) {
        this.panelView.dispatchTouch(event);
    }
}
