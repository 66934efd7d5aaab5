/*
 * Buffers the touches of a gesture that IdleState routed here, then decides whether to replay them
 * for handwriting, to finish input, or to return to Idle. Every event is copied into eventHistory.
 * When the summed MOVE distance exceeds maxDistance, or when a second DOWN arrives before the
 * timeout, flushEvents replays the buffer to the host and switches to Hcr. UP and CANCEL post a
 * 300 ms message to OutsideTimeoutHandler, which resets the state and returns to Idle unless a new
 * DOWN removes the message first. The first DOWN may instead call inputController.onFinish when it
 * lands in a corner zone under the conditions checked in onTouchDown.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.graphics.PointF;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

public final class OutsideState extends EmptyDisplayCallback {
    // 按下次数
    private int pressCount;
    // 事件历史缓冲
    private ArrayList<MotionEvent> eventHistory;
    /**
     * Previous touch point; each MOVE adds the distance from here to travelDistance.
     */
    private PointF lastPoint;
    /**
     * Path length accumulated since the last reset.
     */
    private float travelDistance;
    private float maxDistance;

    private String targetPackage; // 特定包名
    private Handler handler; // 超时处理Handler
    DisplayHost context; // 上下文
    private PreferenceSettings settingsStore; // 全局设置
    InputConnectionHost inputController;
    private LayoutMetrics keyboardSettings; // 键盘设置
    private StateQuery composingState;

    public OutsideState(DisplayHost context, LayoutMetrics keyboardSettings, InputConnectionHost inputController,
            PreferenceSettings settings, StateQuery composingState) {
        this.context = context;
        this.inputController = inputController;
        this.keyboardSettings = keyboardSettings;
        settingsStore = settings;
        this.composingState = composingState;
        pressCount = 0;
        eventHistory = new ArrayList<MotionEvent>();
        lastPoint = new PointF();
        travelDistance = 0;
        // Read again on every first DOWN, so a changed setting applies from the next gesture.
        maxDistance = settingsStore.getWriteSensitiveThreshold();

        targetPackage = context.getHostContext().getString(R.string.setting_tencent_mm_package);

        handler = new OutsideTimeoutHandler(this);
    }

    @Override
    public void onTouch(MotionEvent event) {
        // A copy is stored because the caller may reuse the original; the copies are recycled by
        // flushEvents or resetState.
        eventHistory.add(MotionEvent.obtain(event));
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            onTouchDown(event);
            break;
        case MotionEvent.ACTION_MOVE:
            // Euclidean step length; for example, moving from (0,0) to (3,4) adds 5.
            travelDistance += Math.sqrt(
                    Math.pow(event.getX() - lastPoint.x, 2) + Math.pow(event.getY() - lastPoint.y, 2));
            lastPoint.set(event.getX(), event.getY());
            if (travelDistance > maxDistance) {
                flushEvents();
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            // The timeout fires only if no DOWN arrives within 300 ms, because onTouchDown removes
            // message 0.
            handler.sendEmptyMessageDelayed(0, 300);
            break;
        }
    }

    @Override
    public void onDismiss() {
        resetState();
    }

    @Override
    public void onPause() {
        resetState();
    }

    /**
     * 处理按下事件
     * @param event DOWN事件
     */
    private void onTouchDown(MotionEvent event) {
        // Both factors feed the corner test below.
        final float keyRate = 1.28f;      // 按键高度系数
        final float ratio = 0.86f;        // 横向比例

        // Cancelling the pending timeout keeps a quick second press in this state.
        handler.removeMessages(0);
        lastPoint.set(event.getX(), event.getY());
        ++pressCount;
        if (pressCount <= 1) {
            maxDistance = settingsStore.getWriteSensitiveThreshold();
            EditorInfo curInputInfo = inputController.getEditorInfo();
            boolean result;
            // The corner test is skipped when composingState.isFull() is true, when there is no
            // EditorInfo, when the package differs from targetPackage, when a hint text is
            // present, or when imeOptions contains all bits of IME_ACTION_SEARCH.
            if (composingState.isFull() || curInputInfo == null || !targetPackage.equals(curInputInfo.packageName)
                    || !TextUtils.isEmpty(curInputInfo.hintText)
                    || (curInputInfo.imeOptions & EditorInfo.IME_ACTION_SEARCH) == EditorInfo.IME_ACTION_SEARCH) {
                result = false;
            } else {
                int screenWidth = DeviceUtils.getScreenWidth(context.getHostContext());
                int screenHeight = keyboardSettings.getKeyHeight();
                int keyXCoord = (int) event.getX();
                int keyYCoord = (int) event.getY();
                // distance is measured upward from the bottom of the host bounds. Example: with a
                // screen width of 1080 and a key height of 100, a DOWN matches when x > 928.8
                // (1080 * 0.86) and 100 < distance < 128 (100 * 1.28), provided the field is
                // editable.
                int distance = context.getBounds().height() - keyYCoord;
                result = keyXCoord > screenWidth * ratio && distance > screenHeight
                        && distance < screenHeight * keyRate && inputController.isEditable();
            }
            // On a match, input is finished, the buffer is discarded and the host returns to Idle
            // without replaying anything.
            if (result) {
                inputController.onFinish();
                resetState();
                context.setCallback(DisplayMode.Idle);
            }
        } else {
            // A second DOWN before the timeout replays the buffer and moves to handwriting.
            flushEvents();
        }
    }

    /**
     * 重置内部状态
     */
    void resetState() {
        // Removing message 0 stops a queued timeout from firing after the reset.
        handler.removeMessages(0);
        IdleInsideState.recycleEvents(eventHistory);
        travelDistance = 0;
        pressCount = 0;
    }

    /**
     * 转发缓存的事件并切换到Hcr模式
     */
    private void flushEvents() {
        // Each buffered copy goes to the host in its original order and is recycled; the list is
        // cleared before resetState so those copies are not handled twice.
        for (MotionEvent event : eventHistory) {
            context.onTouchUp(event);
            event.recycle();
        }
        eventHistory.clear();
        resetState();
        context.setCallback(DisplayMode.Hcr);
    }
}
