/*
 * Solid-color element: toDrawable wraps colorValue in a SolidColorDrawable. merge lets a later
 * composite, state, constant or icon element replace this one. Copies go through newCopy, which
 * subclasses override so that copy and clone return their own type.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public class ConstantElement extends BaseElement {
    /**
     * Starts at 4178531, the value GroupElement.merge compares against before taking this color.
     */
    protected int colorValue = 4178531;

    @Override
    protected BaseElement copy() {
        return newCopy();
    }
    
    @Override
    protected Object clone() {
        return newCopy();
    }
    
    public ConstantElement() {
    }

    public ConstantElement(int colorValue) {
        this.colorValue = colorValue;
    }

    public final int getColorValue() {
        return colorValue;
    }

    public final void setColorValue(int colorValue) {
        this.colorValue = colorValue;
    }

    @Override
    public CandidateView toDrawable(Context context, ViewUpdater updater, boolean normalSkin, boolean normalLayout, float density) {
        return new SolidColorDrawable(colorValue);
    }

    /**
     * Returns the other element unchanged when it is one of the four listed types, and otherwise
     * keeps this one. Nothing is combined field by field.
     */
    @Override
    public BaseElement merge(BaseElement another) {
        if (another instanceof CompositeElement || another instanceof StateElement
                || another instanceof ConstantElement || another instanceof IconElement) {
            return another;
        }
        return this;
    }
    
    /**
     * Because copyTo sets the id through this setter, copies of constant elements keep elementId
     * at its default of 0.
     */
    @Override
    public final void setElementId(int elementId) {
        // do nothing
    }
    
    /**
     * Copies the color first and then the base fields. The cast assumes the copy is a
     * ConstantElement.
     */
    @Override
    protected void copyTo(BaseElement copy) {
        ((ConstantElement)copy).colorValue = colorValue;
        super.copyTo(copy);
    }
    
    protected ConstantElement newCopy() {
        ConstantElement copy = new ConstantElement();
        copyTo(copy);
        return copy;
    }
}
