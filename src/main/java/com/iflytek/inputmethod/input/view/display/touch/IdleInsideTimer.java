/*
 * Polls the growing trace every 50 ms, for up to 300 ms, to decide whether the touch is
 * handwriting. isHcrGesture classifies the line from the first to the last trace event and applies
 * vetoes from the host, touched items and pinyin state. It then requires the path length to reach
 * the sensitivity threshold while the pinyin state is locked. A positive tick calls switchToHcr;
 * finishing without one sends the touch to PrePinyin. lastIndex and accumulatedDistance carry the
 * measured length between calls, and cancelAll resets them.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.CountDownTimer;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;

import java.util.List;

/**
 * 确定是否用户要手写
 *
 */
/**
 * 
 * 内部定时器
 */
public final class IdleInsideTimer extends CountDownTimer {
    /** 父容器对象 **/
    final IdleInsideState owner;
    /** 阈值 **/
    private int threshold = 0;
    /** 最后一次检测下标 **/
    int lastIndex = 0;
    /** 积累距离 **/
    float accumulatedDistance = 0.0f;

    /**
     * @param owner 父容器对象
     */
    public IdleInsideTimer(final IdleInsideState owner) {
        super(300, 50);
        this.owner = owner;
    }

    /**
     * 启动定时器
     */
    public final void startTimer() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "startTimer");
        }
        super.start();
        // The threshold is read from settings for each new touch, so a changed sensitivity applies
        // from the next gesture.
        threshold = owner.settings.getWriteSensitiveThreshold();
    }

    /**
     * 取消定时器
     */
    public final void cancelTimer() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "cancelTimer");
        }
        super.cancel();
    }

    @Override
    public final void onTick(long millisUntilFinished) {
        boolean isHcr = isHcrGesture();
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "onTick| hcr = " + isHcr);
        }
        if (isHcr) {
            if (DebugLog.isDebugging()) {
                DebugLog.info("IdleInside", "switch: IdleInside -> Hcr (onTick)");
            }
            owner.switchToHcr();
        }
    }

    /**
     * @return 是否是手写操作
     */
    final boolean isHcrGesture() {
        boolean isHcr = true;
        final int size = owner.traceEvents.size();
        if (size < 2) {
            return false;
        }

        // 轨迹基线点
        MotionEvent first = owner.traceEvents.get(0);
        // 轨迹结束点
        MotionEvent last = owner.traceEvents.get(size - 1);
        final float sx = first.getX();
        final float sy = first.getY();
        final float ex = last.getX();
        final float ey = last.getY();
        // k is the slope dy/dx. When dx is exactly +0.0 it is replaced by Float.MIN_VALUE, so a
        // vertical move with nonzero dy gets a huge slope and counts as steep.
        double k = (ey - sy) / ((Float.floatToRawIntBits(ex - sx) == 0) ? Float.MIN_VALUE : (ex - sx));

        // 0: 向左水平滑动, 1: 向上陡峭滑动, 3: 向下陡峭滑动, -1: 其他
        int quadrant = -1;
        // Example: first (100,200) and last (40,190) give dx -60, dy -10 and k about 0.17, so
        // quadrant is 0, a near-horizontal leftward swipe.
        if ((ex - sx) < 0 && (k > -0.3 && k < 0.3)) {
            quadrant = 0;
        } else if ((ey - sy) < 0 && (k > 2 || k < -2)) {
            quadrant = 1;
        } else if ((ey - sy) > 0 && (k > 2 || k < -2)) {
            quadrant = 3;
        }

        // An upward steep swipe is not handwriting while the host is pressed or an item was
        // touched.
        if (owner.host.isPressed()) {
            isHcr = quadrant != 1;
        }

        if (owner.itemTouched && isHcr) {
            isHcr = quadrant != 1;
        }

        // A downward steep swipe over items is also rejected when any enabled child has a start
        // offset of at least minSlop.
        if (owner.itemTouched && isHcr && quadrant == 3) {
            List<HitTestable> itemList = owner.host.getChildren();
            if (itemList != null) {
                for (int i = 0; i < itemList.size(); i++) {
                    HitTestable item = itemList.get(i);
                    if (item.isEnabled()) {
                        if (item.getStartOffset() >= owner.minSlop) {
                            isHcr = false;
                        }
                    }
                }
            }
        }

        // When pinyin input is not empty and the first y minus host.getState() is smaller than
        // candidateLayout.getWidth(), a leftward horizontal swipe is not handwriting.
        if (isHcr
                && !owner.pinyinConfig.isEmpty()
                && owner.traceEvents.get(0).getY() - owner.host.getState()
                        < owner.candidateLayout.getWidth()) {
            isHcr = quadrant != 0;
        }

        if (isHcr) {
            // record last index, for incremental calculation of
            // accumulated trace distance.
            float dst = accumulatedDistance;
            accumulatedDistance = 0.0f;
            List<MotionEvent> list = owner.traceEvents;
            int s = lastIndex, e = owner.traceEvents.size() - 1;
            if (list != null && list.size() >= 2) {
                for (int i = s + 1; i <= e; i ++) {
                    MotionEvent lastPoint = list.get(i - 1);
                    MotionEvent currPoint = list.get(i);
                    // A segment that starts at an UP or CANCEL is not counted.
                    if (lastPoint.getAction() != MotionEvent.ACTION_UP
                            && lastPoint.getAction() != MotionEvent.ACTION_CANCEL) {
                        accumulatedDistance += (float) Math.sqrt(Math.pow(currPoint.getX()
                                - lastPoint.getX(), 2.0f)
                                + Math.pow(currPoint.getY() - lastPoint.getY(), 2.0f));
                    }
                }
            }
            accumulatedDistance += dst;
            lastIndex = owner.traceEvents.size() - 1;

            // Even a qualifying shape is handwriting only once the path reaches threshold and the
            // pinyin state reports locked.
            isHcr = accumulatedDistance >= threshold && owner.pinyinConfig.isLocked();
        }

        return isHcr;
    }

    @Override
    public final void onFinish() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "onFinish");
        }
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "switch: IdleInside -> PrePinyin (onFinish)");
        }
        // The 300 ms ran out without a handwriting verdict. The trace is dropped and the queued
        // events are replayed to the host in PrePinyin mode.
        owner.cancelAll();
        IdleInsideState.recycleEvents(owner.traceEvents);
        owner.host.setCallback(DisplayMode.PrePinyin);
        owner.flushEvents(false);
    }
}
