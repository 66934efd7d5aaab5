/*
 * Defines the shared base for skin elements: a weight, id, offset and spacing, plus two caches of
 * built CandidateView objects, one normal and one alternative. Subclasses build views through
 * toDrawable and combine two elements through merge. Cached views are stored with putDrawable and
 * read back through findDrawable, which falls back from the alternative cache to the normal one.
 * copyTo carries the shared fields into a copy that a subclass's copy method creates.
 */
package com.iflytek.inputmethod.service.data.module.element;

import android.content.Context;
import android.util.SparseArray;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

public abstract class BaseElement {
    protected int weight;
    protected int elementId;
    protected int offset;
    protected int spacing;
    protected SparseArray<CandidateView> normalDrawables;
    protected SparseArray<CandidateView> altDrawables;
    
    protected abstract BaseElement copy();
    
    @Override
    protected Object clone() {
        // Delegates to the subclass's copy, so Object.clone is never reached and no Cloneable is
        // needed.
        return copy();
    }
    
    public final int getWeight() {
        return weight;
    }
    
    public final int getElementId() {
        return elementId;
    }

    public abstract CandidateView toDrawable(Context context, ViewUpdater updater, boolean normalSkin, boolean normalLayout, float density);

    public abstract BaseElement merge(BaseElement another);

    public final void setWeight(int weight) {
        this.weight = weight;
    }

    public final void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    public final void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * Only a weight of exactly -1 counts, so setWeight(-1) is how a caller turns this on.
     */
    public final boolean isAutoWeight() {
        return weight == -1;
    }

    /**
     * Copies the four base fields, but the drawable caches are not copied. The id goes through
     * setElementId, so a subclass that overrides that setter decides whether the id survives;
     * ConstantElement ignores it.
     */
    protected void copyTo(BaseElement copy) {
        copy.setElementId(elementId);
    	copy.weight = weight;
    	copy.offset = offset;
    	copy.spacing = spacing;
    }
    
    public void setElementId(int elementId) {
        this.elementId = elementId;
    }    
    
    public final int getSpacing() {
        return spacing;
    }

    public final int getOffset() {
        return offset;
    }
    
    /**
     * Clears and drops both caches, so lookups return null until putDrawable refills them and
     * recreates each array on demand.
     */
    public void releaseDrawables() {
        if (normalDrawables != null) {
            normalDrawables.clear();
            normalDrawables = null;
        }
        if (altDrawables != null) {
            altDrawables.clear();
            altDrawables = null;
        }
    }

    /**
     * An alternative lookup that finds nothing in altDrawables repeats the search in
     * normalDrawables. A normal lookup has no fallback.
     */
    public final CandidateView findDrawable(int stateId, int densityId, boolean isAlternative) {
        CandidateView d = lookupDrawable(isAlternative ? altDrawables : normalDrawables, stateId,
                densityId);
        if (isAlternative && d == null) {
            d = lookupDrawable(normalDrawables, stateId, densityId);
        }
        return d;
    }
    
    /**
     * When densityId is not -1, keys are tried in this order: stateId<<16 | densityId, then
     * densityId alone, then stateId alone, then -1. For example, stateId 2 and densityId 3 try
     * 131075, 3, 2 and -1. When densityId is -1, only key -1 is tried. A null array yields null.
     */
    private static CandidateView lookupDrawable(SparseArray<CandidateView> drawables, int stateId,
            int densityId) {
        CandidateView d = null;
        if (drawables != null) {
            if (densityId != -1) {
                d = drawables.get((stateId << 16) | densityId);
                if (d == null) {
                    d = drawables.get(densityId);
                    if (d == null) d = drawables.get(stateId);
                    if (d == null) d = drawables.get(-1);
                }
            } else {
                d = drawables.get(-1);
            }
        }
        return d;
    }
    
    /**
     * The key is stored unchanged, so it has to match one of the forms lookupDrawable probes:
     * packed state and density, density alone, state alone, or -1. A candidate value of true
     * selects the alternative cache.
     */
    public final void putDrawable(int density, CandidateView drawable, boolean candidate) {
        if (candidate) {
            if (altDrawables == null) {
                altDrawables = new SparseArray<CandidateView>();
            }
            altDrawables.put(density, drawable);
        } else {
            if (normalDrawables == null) {
                normalDrawables = new SparseArray<CandidateView>();
            }
            normalDrawables.put(density, drawable);
        }
    }
}
