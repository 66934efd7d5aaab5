/*
 * Builds an animated view from child image parts. Mode 9 rotates the first child, mode 10 plays
 * all children as frames, and any other mode yields null. A color taken over by merging a
 * ConstantElement is applied to state 0 of the result. Copies share the children list with their
 * source, so addChild on one is seen by the other.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.FrameAnimationDrawable;
import com.iflytek.inputmethod.input.view.drawable.RotatingDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

import java.util.ArrayList;

/**
 * 子图特效，支持无限动画、帧动画、颜色。
 */
public final class GroupElement extends BaseElement {
    private int mode;
    /**
     * Stays 4178531 unless merge takes a constant's color, and toDrawable skips applyColors while
     * it holds that value.
     */
    private int color = 4178531;
    private ArrayList<DrawableElement> children;

    @Override
    public final BaseElement copy() {
        return newCopy();
    }

    @Override
    public final Object clone() {
        return newCopy();
    }

    /**
     * 设置效果类型：
     *
     * <ol>
     * <li>无限动画：9
     * <li>帧动画：10
     * </ol>
     */
    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void addChild(DrawableElement image) {
        if (children == null) {
            children = new ArrayList<DrawableElement>();
        }
        children.add(image);
    }

    /**
     * Mode 9 with no children, or mode 10 with a null list, falls through to null. Mode 10 with an
     * empty list still returns an empty FrameAnimationDrawable.
     */
    @Override
    public final CandidateView toDrawable(Context context, ViewUpdater updater, boolean normalSkin,
            boolean normalLayout, float density) {
        if (mode == 9) {
            if (children != null && children.size() > 0) {
                // Only the first child is used; later children are ignored in this mode.
                CandidateView child = children.get(0).toDrawable(context, updater, elementId,
                        normalSkin);
                RotatingDrawable rd = new RotatingDrawable(child);
                if (color != 4178531) {
                    SparseIntArray states = new SparseIntArray();
                    states.put(0, color);
                    rd.applyColors(states);
                }
                return rd;
            }
        } else if (mode == 10) {
            if (children != null) {
                FrameAnimationDrawable f = new FrameAnimationDrawable();
                for (int i = 0; i < children.size(); i++) {
                    // Children are converted in list order, so frame order follows addChild order.
                    // A null view from a child is passed to addFrame without a check.
                    f.addFrame(children.get(i).toDrawable(context, updater, elementId, normalSkin));
                }
                if (color != 4178531) {
                    SparseIntArray states = new SparseIntArray();
                    states.put(0, color);
                    f.applyColors(states);
                }
                return f;
            }
        }
        return null;
    }

    /**
     * Another group replaces this one only if it has at least one child. A ConstantElement whose
     * color is not 4178531 yields a copy carrying that color. Every other case returns this
     * element unchanged.
     */
    @Override
    public final BaseElement merge(BaseElement another) {
        if (another instanceof GroupElement) {
            GroupElement u = (GroupElement) another;
            if (u.children != null && u.children.size() > 0) {
                return u;
            }
        } else if (another instanceof ConstantElement) {
            ConstantElement c = (ConstantElement) another;
            // 除了纯色效果以外，其他效果不能合并
            if (c.getColorValue() != 4178531) {
                BaseElement copy = newCopy();
                ((GroupElement) copy).color = c.getColorValue();
                return copy;
            }
        }
        return this;
    }

    private GroupElement newCopy() {
        GroupElement copy = new GroupElement();
        copyTo(copy);
        return copy;
    }

    /**
     * The casts assume the copy comes from newCopy, so it is always a GroupElement here.
     */
    @Override
    protected final void copyTo(BaseElement copy) {
        super.copyTo((GroupElement) copy);
        ((GroupElement) copy).mode = mode;
        ((GroupElement) copy).color = color;
        ((GroupElement) copy).children = children;
    }
}
