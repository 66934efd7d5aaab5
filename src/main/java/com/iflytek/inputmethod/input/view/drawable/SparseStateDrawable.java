/*
 * Solid color drawable whose color is picked by the first element of the current state array,
 * looked up in a SparseIntArray of per-state colors. mapState and applyStyle fill the map,
 * applyColors overrides entries from a color table keyed the same way, and setState changes the
 * drawn color only when the leading state value changes. A state with no mapping draws color 0.
 */
package com.iflytek.inputmethod.input.view.drawable;

import android.graphics.ColorFilter;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;

/** 状态到颜色值的映射。 */
public final class SparseStateDrawable extends SolidColorDrawable {
    private int[] currentState;
    private int currentValue;
    /**
     * Keyed by state[0]; the initial capacity is the state count StateArrays reports.
     */
    private SparseIntArray stateValues = new SparseIntArray(StateArrays.getStateCount());

    /** 映射状态。 */
    public final void mapState(int[] state, int value) {
        if (null != state && state.length > 0) {
            stateValues.put(state[0], value);
            // If no state has been set yet, this adopts STATE_0 and takes its mapped color.
            onStateChange(getState());
        }
    }

    public final boolean setState(int[] state) {
        return onStateChange(state);
    }

    public final int[] getState() {
        return null == currentState ? StateArrays.STATE_0 : currentState;
    }

    protected final boolean onStateChange(int[] state) {
        // Only state[0] is compared, so arrays differing only in later elements count as the same
        // state and return false.
        if (null != state && state.length > 0 && (null == currentState || currentState[0] != state[0])) {
            currentState = state;
            // SparseIntArray.get returns 0 for a key that was never mapped.
            currentValue = stateValues.get(currentState[0]);
            setColor(currentValue);
            return true;
        }
        return false;
    }

    @Override
    public final boolean isStateful() {
        return true;
    }

    @Override
    public final void setAlpha(int alpha) {
        super.setAlpha(alpha);
    }

    @Override
    public final void setColorFilter(ColorFilter cf) {
        super.setColorFilter(cf);
    }

    @Override
    public final int getOpacity() {
        return super.getOpacity();
    }

    @Override
    public final void applyStyle(DrawableAttrs attrs, boolean drawableChanged) {
        // Each of the five states receives the color the attributes give for it, including 0.
        mapState(StateArrays.STATE_0, attrs.getColor(StateArrays.STATE_0));
        mapState(StateArrays.STATE_1, attrs.getColor(StateArrays.STATE_1));
        mapState(StateArrays.STATE_2, attrs.getColor(StateArrays.STATE_2));
        mapState(StateArrays.STATE_3, attrs.getColor(StateArrays.STATE_3));
        mapState(StateArrays.STATE_4, attrs.getColor(StateArrays.STATE_4));
    }

    @Override
    public final void applyColors(SparseIntArray colors) {
        int key;
        for (int i = 0; i < stateValues.size(); i++) {
            key = stateValues.keyAt(i);
            // 未设置颜色时的标记值
            final int bgColor = 0x3FC263;
            final int curColor = colors.get(key, bgColor);
            if (curColor != bgColor) {
                stateValues.put(key, curColor);
                // With no state yet, onStateChange adopts STATE_0 and reads the already updated
                // map.
                if (null == currentState) {
                    onStateChange(getState());
                } else if (currentState[0] == key) {
                    currentValue = curColor;
                    setColor(currentValue);
                }
            }
        }
        // The superclass receives the same table after the per-state values are updated.
        super.applyColors(colors);
    }

    /** 返回 所有状态/值 数组。对返回值的操作 将 影响 绘制内容。 */
    public final SparseIntArray getStateValues() {
        return stateValues;
    }
}
