/*
 * Icon color set that maps five view states to colors: colorValue goes to STATE_0, and the left,
 * right, top and bottom fields go to STATE_1 through STATE_4. merge lets a later state or icon
 * element replace this one. copy, clone and newCopy all go through copyIcon, so each returns an
 * IconElement.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;

import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public final class IconElement extends ConstantElement {
    /**
     * All four side colors start at 4178531 and are mapped unchanged if never set.
     */
    private int left = 4178531;
    private int top = 4178531;
    private int right = 4178531;
    private int bottom = 4178531;

    @Override
    protected final BaseElement copy() {
        return copyIcon();
    }
    
    @Override
    protected final Object clone() {
        return copyIcon();
    }
    
    @Override
    protected final ConstantElement newCopy() {
        return copyIcon();
    }

    public final int getLeft() {
        return left;
    }

    public final void setLeft(int left) {
        this.left = left;
    }

    public final void setTop(int top) {
        this.top = top;
    }

    public final void setRight(int right) {
        this.right = right;
    }

    public final void setBottom(int bottom) {
        this.bottom = bottom;
    }

    /**
     * The state order does not follow the field order: right maps to STATE_2 and top maps to
     * STATE_3.
     */
    @Override
    public final CandidateView toDrawable(Context context, ViewUpdater updater,
            boolean normalSkin, boolean normalLayout, float density) {
        SparseStateDrawable drawable = new SparseStateDrawable();
        drawable.mapState(StateArrays.STATE_0, colorValue);
        drawable.mapState(StateArrays.STATE_1, left);
        drawable.mapState(StateArrays.STATE_2, right);
        drawable.mapState(StateArrays.STATE_3, top);
        drawable.mapState(StateArrays.STATE_4, bottom);
        return drawable;
    }

    /**
     * Narrower than ConstantElement.merge: a composite or plain constant element does not replace
     * an icon.
     */
    @Override
    public final BaseElement merge(BaseElement another) {
        if (another instanceof StateElement || another instanceof IconElement) {
            return another;
        }
        return this;
    }
    
    /**
     * Copies the four sides first; ConstantElement.copyTo then adds the color and the base fields.
     */
    @Override
    protected final void copyTo(BaseElement copy) {
        ((IconElement)copy).bottom = bottom;
        ((IconElement)copy).right = right;
        ((IconElement)copy).left = left;
        ((IconElement)copy).top = top;
        super.copyTo(copy);
    }
    
    private IconElement copyIcon() {
        IconElement copy = new IconElement();
        copyTo(copy);
        return copy;
    }
}
