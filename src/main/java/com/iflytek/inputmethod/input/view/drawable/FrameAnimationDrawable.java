/*
 * Plays a looping sequence of CandidateView frames, each paired with a display time in
 * milliseconds. The first frame added becomes the current frame. start() marks the drawable
 * running and calls run(), which invalidates, schedules itself again through the Drawable callback
 * after a frame's duration and advances to the next frame, wrapping to the first; stop() clears
 * the flag and unschedules. Drawing, intrinsic size and opacity follow the current frame, while
 * scale, alpha, color filter and style are applied to every frame.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.util.MutablePair;

import java.util.ArrayList;
import java.util.List;

/**逐帧动画。 */
public final class FrameAnimationDrawable extends CompositeDrawable implements Runnable {
    /**
     * Each pair holds the duration in milliseconds as first and the frame's view as second.
     */
    private List<MutablePair<Integer, CandidateView>> frames;
    private int frameIndex;
    /**
     * Always frames.get(frameIndex) once set; null until the first frame is added.
     */
    private MutablePair<Integer, CandidateView> currentFrame;
    private boolean running;

    public FrameAnimationDrawable() {
        frames = new ArrayList<MutablePair<Integer, CandidateView>>(5);
    }

    @Override
    public final void run() {
        if (running) {
            invalidateSelf();
            long time = SystemClock.uptimeMillis();
            MutablePair<Integer, CandidateView> pair = frames.get(frameIndex);
            // The wait uses the duration of the frame at frameIndex before it advances: with three
            // frames and frameIndex 2, the next run is due after frame 2's duration and the index
            // wraps to 0.
            scheduleSelf(this, time + pair.first);
            if (frameIndex == getFrameCount() - 1) {
                frameIndex = 0;
            } else {
                frameIndex++;
            }
            currentFrame = frames.get(frameIndex);
        } else {
            // When not running, a pending callback is removed instead of rescheduled, which ends
            // the loop.
            unscheduleSelf(this);
        }
    }

    /** 添加一帧。 */
    public final void addFrame(CandidateView candidate) {
        if (null != candidate) {
            // Frames added without a duration show for 400 ms; a null view is ignored.
            MutablePair<Integer, CandidateView> frame = new MutablePair<Integer, CandidateView>(400);
            frame.second = candidate;
            frames.add(frame);
            if (null == currentFrame) {
                frameIndex = 0;
                currentFrame = frames.get(frameIndex);
            }
        }
    }

    /** 添加一帧。 */
    public final void addFrame(CandidateView candidate, int duration) {
        // A zero duration drops the frame entirely.
        if (duration != 0) {
            MutablePair<Integer, CandidateView> frame = new MutablePair<Integer, CandidateView>(duration);
            frame.second = candidate;
            frames.add(frame);
            if (null == currentFrame) {
                frameIndex = 0;
                currentFrame = frames.get(frameIndex);
            }
        }
    }

    /** 返回总帧数。 */
    public final int getFrameCount() {
        return frames.size();
    }

    /** 开始动画。 */
    public final void start() {
        // At least one frame is required because run() reads frames.get(frameIndex); calling start
        // while already running does nothing.
        if (!running && getFrameCount() > 0) {
            running = true;
            run();
        }
    }

    /** 停止动画。 */
    public final void stop() {
        if (running) {
            running = false;
            frameIndex = 0;
        }
        unscheduleSelf(this);
    }

    /** 设置 当前帧序号。 */
    public final void setFrameIndex(int frameIndex) {
        final int length = frames.size();
        // 至少要有一帧
        if (length != 0) {
            // Out-of-range indexes are clamped: with three frames, -2 becomes 0 and 7 becomes 2.
            // With no frames the call does nothing.
            if (frameIndex < 0) {
                frameIndex = 0;
            } else if (frameIndex >= length) {
                frameIndex = length - 1;
            }
            this.frameIndex = frameIndex;
            this.currentFrame = frames.get(this.frameIndex);
        }
    }

    @Override
    public final void setScale(float scale) {
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).second.setScale(scale);
        }
    }

    public final void draw(Canvas canvas) {
        if (null != currentFrame) {
            // The frame receives this drawable's bounds on every draw, so frames need no separate
            // bounds bookkeeping.
            currentFrame.second.setBounds(getBounds());
            currentFrame.second.draw(canvas);
        }
    }

    public final int getIntrinsicWidth() {
        return null != currentFrame ? currentFrame.second.getIntrinsicWidth() : 0;
    }

    public final int getIntrinsicHeight() {
        return null != currentFrame ? currentFrame.second.getIntrinsicHeight() : 0;
    }

    public final void setAlpha(int alpha) {
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).second.setAlpha(alpha);
        }
    }

    public final void setColorFilter(ColorFilter cf) {
        for (int i = 0; i < frames.size(); i++) {
            frames.get(i).second.setColorFilter(cf);
        }
    }

    public final int getOpacity() {
        // With no current frame nothing is drawn, so TRANSPARENT is reported.
        return null != currentFrame ? currentFrame.second.getOpacity() : PixelFormat.TRANSPARENT;
    }

    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {
        if (null != frames && !frames.isEmpty()) {
            for (MutablePair<Integer, CandidateView> pair : frames) {
                if (null != pair && null != pair.second) {
                    pair.second.applyStyle(attrs, drawableChanged);
                }
            }
        }
    }

    public final void applyColors(SparseIntArray colors) {
        // 未设置颜色时的标记值
        final int bgColor = 0x3FC263;
        // Only key 0 is consulted; the filter built from it reaches every frame through
        // setColorFilter.
        final int curColor = colors.get(0, bgColor);
        if (curColor != bgColor) {
            setColorFilter(createColorFilter(curColor));
        }
    }

    @Override
    public final CandidateView getChild(int index) {
        // The index is a position in the frame list, in the order frames were added.
        return frames.get(index).second;
    }

    @Override
    public final int getChildCount() {
        return frames.size();
    }
}
