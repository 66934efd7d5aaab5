/*
 * Composes one StateSwitchDrawable from five sources: the inherited composite view for STATE_0 and
 * four image parts for the disabled, normal, pressed and selected states. Optional per-state
 * colors are applied on top. setSize passes sizing on to each state part, and releaseDrawables
 * frees both the base caches and each part. merge lets a later state, icon or label element
 * replace this one.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.util.SparseIntArray;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * 状态组件
 */
public final class StateElement extends CompositeElement {
    private DrawableElement normalState;
    private DrawableElement pressedState;
    private DrawableElement selectedState;
    private DrawableElement disabledState;
    /**
     * Created on the first putStateColor call with keys 0 to 4 set to 4178531. While it is null,
     * no colors are applied.
     */
    private SparseIntArray stateColors;

    public final void setNormalState(DrawableElement state) {
        normalState = state;
    }

    public final void setPressedState(DrawableElement state) {
        pressedState = state;
    }

    public final void setSelectedState(DrawableElement state) {
        selectedState = state;
    }
        
    public final void setDisabledState(DrawableElement state) {
        disabledState = state;
    }
    
    @Override
    public final CandidateView toDrawable(Context context, ViewUpdater updater,
            boolean normalSkin, boolean normalLayout, float density) {
        StateSwitchDrawable drawable = new StateSwitchDrawable();
        // State mapping: disabled goes to STATE_4, normal to STATE_1, pressed to STATE_3 and
        // selected to STATE_2, added in this call order.
        drawable.addState(StateArrays.STATE_0, super.toDrawable(context, updater, normalSkin, normalLayout, density));
        drawable.addState(StateArrays.STATE_4, CompositeElement.drawElement(disabledState, context, updater, elementId, normalSkin));
        drawable.addState(StateArrays.STATE_1, CompositeElement.drawElement(normalState, context, updater, elementId, normalSkin));
        drawable.addState(StateArrays.STATE_3, CompositeElement.drawElement(pressedState, context, updater, elementId, normalSkin));
        drawable.addState(StateArrays.STATE_2, CompositeElement.drawElement(selectedState, context, updater, elementId, normalSkin));
        if (stateColors != null) {
            drawable.applyColors(stateColors);
        }
        return drawable;
    }

    @Override
    public final BaseElement merge(BaseElement another) {
        if (another instanceof StateElement || another instanceof IconElement
                || another instanceof LabelElement) {
            return another; // 优先使用最后一个，
        }
        return this;
    }
    
    public final void putStateColor(int state, int color) {
        if (stateColors == null) {
            // All five keys are filled before the requested one is set, so applyColors receives
            // every state, with 4178531 for states never given.
            stateColors = new SparseIntArray(5);
            stateColors.put(0, 4178531);
            stateColors.put(4, 4178531);
            stateColors.put(1, 4178531);
            stateColors.put(3, 4178531);
            stateColors.put(2, 4178531);
        }
        stateColors.put(state, color);
    }
    
    /**
     * NinePatchElement is tested before BitmapElement because it is also a BitmapElement;
     * reversing the checks would skip its inset scaling. Nine-patch parts get density through
     * scaleOnce, while other bitmap parts receive scale as their drawing density. Parts of any
     * other type are left alone.
     */
    @Override
    public final void setSize(float scale, float density) {
        super.setSize(scale, density);
        if (normalState != null) {
            if (normalState instanceof NinePatchElement) {
                ((NinePatchElement)normalState).scaleOnce(density);
            } else if (normalState instanceof BitmapElement) {
                ((BitmapElement)normalState).setDensity(scale);
            }
        }
        if (pressedState != null) {
            if (pressedState instanceof NinePatchElement) {
                ((NinePatchElement)pressedState).scaleOnce(density);
            } else if (pressedState instanceof BitmapElement) {
                ((BitmapElement)pressedState).setDensity(scale);
            }
        }
        if (selectedState != null) {
            if (selectedState instanceof NinePatchElement) {
                ((NinePatchElement)selectedState).scaleOnce(density);
            } else if (selectedState instanceof BitmapElement) {
                ((BitmapElement)selectedState).setDensity(scale);
            }
        }
        if (disabledState != null) {
            if (disabledState instanceof NinePatchElement) {
                ((NinePatchElement)disabledState).scaleOnce(density);
            } else if (disabledState instanceof BitmapElement) {
                ((BitmapElement)disabledState).setDensity(scale);
            }
        }
    }

    /**
     * Clears the base caches first, then each state part drops its loaded resources. Unset parts
     * are skipped.
     */
    @Override
    public final void releaseDrawables() {
        super.releaseDrawables();
        if (normalState != null) normalState.release();
        if (selectedState != null) selectedState.release();
        if (pressedState != null) pressedState.release();
        if (disabledState != null) disabledState.release();
    }
}
