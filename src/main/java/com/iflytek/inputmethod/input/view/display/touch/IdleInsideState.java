/*
 * Decides whether a touch that starts inside the input area is handwriting or an ordinary tap or
 * scroll for the host. Each event is copied into two queues. pendingEvents is replayed to
 * host.onTouchDown one FLUSH at a time, about 125 ms late. traceEvents keeps the whole trace for
 * IdleInsideTimer.isHcrGesture. On a handwriting verdict, switchToHcr hands the trace to
 * host.onTouchUp and selects Hcr. Otherwise the host moves to Idle, PrePinyin or Pinyin and
 * receives the pending events. cancelAll precedes each switch so stale FLUSH messages and timer
 * ticks cannot act on the new mode.
 */
package com.iflytek.inputmethod.input.view.display.touch;

import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.display.common.DisplayMode;
import com.iflytek.inputmethod.input.view.display.callback.DisplayHost;
import com.iflytek.inputmethod.input.view.display.callback.EmptyDisplayCallback;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * 列表内部状态
 * 
 */
public final class IdleInsideState extends EmptyDisplayCallback {
    /** 父容器对象 **/
    DisplayHost host;
    /** 候选条布局度量对象 **/
    LayoutMetrics candidateLayout;
    /** 拼音输入配置接口 **/
    StateQuery pinyinConfig;
    /** 设置对象 **/
    PreferenceSettings settings;
    /**
     * 是否触摸到列表
     */
    boolean itemTouched = false;
    /** 事件延迟队列 **/
    LinkedList<MotionEvent> pendingEvents;
    /** 触摸轨迹事件列表 **/
    ArrayList<MotionEvent> traceEvents;
    /** 处理触笔定时(延迟，手写触屏未松开等)器对象 **/
    private Handler handler;
    /** 确认内部事件定时器 **/
    IdleInsideTimer timer;
    /** 最小滑动距离 **/
    int minSlop;

    /**
     * @param h 父容器
     * @param c 候选条布局度量接口
     * @param s 设置对象
     * @param p 拼音配置对象
     */
    public IdleInsideState(
            DisplayHost h, LayoutMetrics c,
            PreferenceSettings s, StateQuery p) {
        host = h;
        pinyinConfig = p;
        candidateLayout = c;
        settings = s;
        // The handler and the timer both keep a reference back to this state and read its queues
        // and fields directly.
        handler = new IdleInsideHandler(this);
        timer = new IdleInsideTimer(this);
        pendingEvents = new LinkedList<MotionEvent>();
        traceEvents = new ArrayList<MotionEvent>();
        // minSlop is the DIP_8 dimension in pixels, truncated to int; a scroll range or item start
        // offset of at least this size makes a touch count as scrolling rather than handwriting.
        minSlop = (int)host.getHostContext().getResources()
                .getDimension(R.dimen.DIP_8);
    }
    @Override
    public final void onTouch(MotionEvent e) {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "onTouchEvent : " + e.getAction());
        }
        final int action = e.getAction();

        // 检测是否按在可滚动的目标上
        if (action == MotionEvent.ACTION_DOWN) {
            // A DOWN on an enabled scrollable target whose scroll range exceeds minSlop skips the
            // handwriting check. The host switches to PrePinyin and gets the DOWN at once, with
            // nothing queued.
            HitTarget first = host.getHitTarget();
            if (first != null && first.isEnabled()) {
                // y is shifted by host.getState() only while the host is shown.
                float y = host.isShown() ? e.getY() - host.getState() : e.getY();
                if (first.hitTest(e.getX(), y)
                        && first.getScrollRange() > minSlop) {
                    host.setCallback(DisplayMode.PrePinyin);
                    host.onTouchDown(e);
                    return;
                }
            }
        }

        // 检测是否在list内部
        if (action == MotionEvent.ACTION_DOWN) {
            // Records whether the DOWN landed on an enabled child; isHcrGesture uses this to
            // reject upward swipes and some downward ones.
            itemTouched = false;
            List<HitTestable> itemList = host.getChildren();
            if (itemList != null) {
                float y = host.isShown() ? e.getY() - host.getState() : e.getY();
                for (int i = 0; i < itemList.size(); i ++) {
                    HitTestable item = itemList.get(i);
                    if (item.isEnabled()) {
                        if (item.hitTest(e.getX(), y)) {
                            itemTouched = true;
                            break;
                        }
                    }
                }
            }
        }

        // 检测是否弹出半画面
        if (host.isVisible() && !host.isShown()) {
            // While the host is visible but not shown, events go straight to the handwriting path
            // and both queues are discarded without replay.
            host.onTouchUp(e);
            if (DebugLog.isDebugging()) {
                DebugLog.info("IdleInside", "switch: IdleInside -> Hcr (onTouchEvent & halfForceHcr)");
            }
            cancelAll();
            recycleEvents(traceEvents);
            recycleEvents(pendingEvents);
            this.host.setCallback(DisplayMode.Hcr);
            return;
        }

        // 屏蔽多指触控
        if (e.getPointerCount() > 1) {
            // With more than one pointer, the event is queued behind the pending ones and all of
            // them are replayed in order right after the switch to PrePinyin.
            pendingEvents.add(MotionEvent.obtain(e));
            if (DebugLog.isDebugging()) {
                DebugLog.info("IdleInside", "switch: IdleInside -> PrePinyin (onTouchEvent & isMultiTouchEvent)");
            }
            cancelAll();
            recycleEvents(traceEvents);
            host.setCallback(DisplayMode.PrePinyin);
            flushEvents(false);
            return;
        }
        // 触屏
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                // A FORCE_FLUSH still queued from an earlier cancelAll would cancel the timer
                // started below, so it is removed first.
                handler.removeMessages(IdleInsideHandler.FORCE_FLUSH);
                // Cancelling before starting restarts the 300 ms window for this touch.
                timer.cancelTimer();
                timer.startTimer();
                // Two separate copies are taken because each queue recycles its own events.
                pendingEvents.add(MotionEvent.obtain(e));
                traceEvents.add(MotionEvent.obtain(e));
                // Each event schedules its own FLUSH, so the host gets events one by one, about
                // 125 ms late, while the timer decides.
                handler.sendEmptyMessageDelayed(
                        IdleInsideHandler.FLUSH, 125);
                return;
            }
            case MotionEvent.ACTION_MOVE: {
                pendingEvents.add(MotionEvent.obtain(e));
                traceEvents.add(MotionEvent.obtain(e));
                handler.sendEmptyMessageDelayed(
                        IdleInsideHandler.FLUSH, 125);
                return;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                pendingEvents.add(MotionEvent.obtain(e));
                traceEvents.add(MotionEvent.obtain(e));

                // The UP is already in traceEvents, so this last check sees the full trace.
                if (timer.isHcrGesture()) {
                    // 切换到手写
                    switchToHcr();
                }
                else {
                    // 切换到空闲状态
                    boolean reDown = false;
                    // A DOWN still at the head means the host has not received any part of this
                    // touch yet. In that case the UP is delivered 30 ms after the rest (see
                    // flushEvents).
                    MotionEvent event = pendingEvents.peek();
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        reDown = true;
                    }
                    if (DebugLog.isDebugging()) {
                        DebugLog.info("IdleInside", "switch: IdleInside -> Idle (onTouchEvent & UP) , UP delay : "
                                + reDown);
                    }
                    // cancelAll must run before flushEvents, because it removes every FLUSH
                    // message, including the delayed UP that flushEvents may schedule.
                    cancelAll();
                    recycleEvents(traceEvents);
                    host.setCallback(DisplayMode.Idle);
                    flushEvents(reDown);
                }
                return;
            }
            default:
                break;
        }
    }

    @Override
    public final void onClose() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "switch: IdleInside -> Pinyin (startPinyin)");
        }
        cancelAll();
        recycleEvents(traceEvents);
        host.setCallback(DisplayMode.Pinyin);
        // Every pending event is delivered at once, after the switch to Pinyin.
        flushEvents(false);
    }

    @Override
    public final void onDismiss() {
        cancelAll();
        recycleEvents(traceEvents);
        // If the host already got part of this touch, a synthetic CANCEL at (0,0) ends that
        // sequence. The pending events are then dropped without replay.
        MotionEvent first = pendingEvents.peek();
        if (first == null || first.getAction() != MotionEvent.ACTION_DOWN) {
            final long time = SystemClock.uptimeMillis();
            MotionEvent event = MotionEvent.obtain(
                    time, time, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            host.onTouchDown(event);
            event.recycle();
        }
        recycleEvents(pendingEvents);
    }

    /**
     * 完成所有的触屏状态切换
     */
    @Override
    public final void onPause() {
        if (DebugLog.isDebugging()) {
            DebugLog.info("IdleInside", "finish");
        }
        cancelAll();
        recycleEvents(traceEvents);
        // Delivers all pending events without changing the mode.
        flushEvents(false);
    }

    /**
     * 取消所有延迟事件和定时器
     */
    final void cancelAll() {
        handler.removeMessages(IdleInsideHandler.FLUSH);
        // Besides the direct cancel below, this queues a FORCE_FLUSH that cancels the timer again
        // when handled; the ACTION_DOWN branch removes it before starting a new timer.
        handler.sendEmptyMessage(IdleInsideHandler.FORCE_FLUSH);
        timer.cancelTimer();
        // Resetting the distance and index makes the next gesture measure its trace from scratch.
        timer.accumulatedDistance = 0.0f;
        timer.lastIndex = 0;
        itemTouched = false;
    }

    /**
     * 切换到手写
     */
    final void switchToHcr() {
        // The same synthetic CANCEL rule as onDismiss applies, so the host ends the part of the
        // touch it was already sent.
        MotionEvent event = pendingEvents.peek();
        if (event == null || event.getAction() != MotionEvent.ACTION_DOWN) {
            final long time = SystemClock.uptimeMillis();
            MotionEvent touchdown = MotionEvent.obtain(
                    time, time, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
            host.onTouchDown(touchdown);
            touchdown.recycle();
        }
        recycleEvents(pendingEvents);

        // The whole trace, DOWN included, is replayed through onTouchUp, and each copy is recycled
        // after delivery.
        for (MotionEvent upEvent : traceEvents) {
            host.onTouchUp(upEvent);
            upEvent.recycle();
        }
        traceEvents.clear();

        cancelAll();
        host.setCallback(DisplayMode.Hcr);
    }

    /**
     * 清空所有事件
     * 
     * @param delayed 延迟
     */
    void flushEvents(boolean delayed) {
        // Delivers queued events in order. With delayed set, a final UP or CANCEL is put back and
        // sent by a FLUSH 30 ms later, so a queue of DOWN, UP delivers DOWN now and UP after 30
        // ms. An UP that is not last goes out at once.
        while (true) {
            MotionEvent up = pendingEvents.poll();
            if (up != null) {
                if (delayed
                        && (up.getAction() == MotionEvent.ACTION_UP
                                || up.getAction() == MotionEvent.ACTION_CANCEL)
                        && pendingEvents.size() <= 0) {
                    pendingEvents.add(up);
                    handler.sendEmptyMessageDelayed(
                            IdleInsideHandler.FLUSH, 30);
                    break;
                }
                else {
                    host.onTouchDown(up);
                    up.recycle();
                }
            }
            else {
                break;
            }
        }
    }

    /**
     * 回收事件
     * 
     * @param events 事件列表
     */
    public static void recycleEvents(Collection<MotionEvent> events) {
        // Accepts null. The events are recycled and the collection cleared, so no other holder may
        // use those events afterwards.
        if (events != null) {
            for (MotionEvent event : events) {
                event.recycle();
            }
            events.clear();
        }
    }
}
