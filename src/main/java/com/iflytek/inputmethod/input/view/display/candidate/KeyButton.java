/*
 * Implements one on-screen key on top of Grid: it draws a background, a list of drawables each
 * with its own rect, and optional top and bottom icons, all in a draw state derived from the bit
 * set in stateFlags. Each setter changes one bit through updateFlags and then calls updateState,
 * which maps the bits to a draw state from 0 to 4 and passes stateful drawables to setBoundsRect.
 * Actions are kept in a sparse array by slot, and currentIndex picks the slot that dispatchAction
 * and getCurrentAction use. Touch events go to a pooled KeyTouchHandler that is obtained on a down
 * and recycled on an up, a cancel or a detach; that handler moves currentIndex and calls
 * dispatchAction. scaleBounds rebuilds the drawable rects from keyRects before laying out the
 * icons again, and offsetBy shifts all of them.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.display.common.ModeChecks;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.GridDependencies;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.input.view.callback.KeyDrawListener;
import com.iflytek.inputmethod.input.view.util.MutablePair;

import java.util.ArrayList;
import java.util.Iterator;

public final class KeyButton extends Grid implements TouchEventListener {
    /**
     * Paired by index with keyRects: scaleBounds scales rect j of keyRects into the rect of entry
     * j here, for as many entries as the shorter list has.
     */
    private ArrayList<MutablePair<Rect, CandidateView>> keyDrawables;
    /**
     * Keyed by slot. The touch handler uses slot 0 on a down, slot 1 for a long press, and slots 2
     * to 5 for the slide directions.
     */
    private SparseArray<KeyAction> actions;
    private ArrayList<Rect> keyRects;

    private MutablePair<Rect, CandidateView> topItem;
    private MutablePair<Rect, CandidateView> bottomItem;

    private int currentIndex;
    /**
     * Bits in use: 1 and 8 set by the constructor, 2 active, 4 selected, 0x10 locked, 0x20 popup
     * visible, 0x40 hovered, 0x80 pressed, 0x100 long press, 0x200 holding.
     */
    private int stateFlags;
    /**
     * Starts at 4, the value updateState gives an inactive key; the constructor's setActive(true)
     * then moves a new key to 0.
     */
    private int drawState;

    private KeyTouchHandler touchHandler;

    public KeyButton(Context context) {
        super(context);
        drawState = 4;
        currentIndex = 0;
        // stateFlags starts at 0, so both tests pass and bits 1 and 8 are set. After setActive
        // adds bit 2 the flags are 11, and updateState computes draw state 0.
        if (1 != ((stateFlags & 1) == 1 ? 1 : 0))
            updateFlags(1, 1);
        if (1 != ((stateFlags & 8) == 8 ? 1 : 0))
            updateFlags(8, 8);
        setActive(true);
        setLongPressEnabled(true);
        setTouchListener(this);
    }

    public final void setLongPressEnabled(boolean enabled) {
        int i;
        if (enabled) {
            i = 256;
        } else {
            i = 0;
        }
        // Writes only bit 0x100 and leaves the other flags untouched.
        updateFlags(i, 256);
    }

    public final boolean isLongPressEnabled() {
        return (stateFlags & 0x100) == 256;
    }

    /**
     * The masked line yields flags itself, so every bit is replaced, including the holding and
     * long-press bits. The draw state is then recomputed.
     */
    public final void setStateFlags(int flags) {
        stateFlags = flags;
        stateFlags = (stateFlags & 0xF0) | flags;
        updateState();
        invalidate();
    }

    /**
     * A null item is ignored; the list is created lazily on the first non-null add.
     */
    public final void addDrawable(MutablePair<Rect, CandidateView> item) {
        if (item != null) {
            if (keyDrawables == null) {
                keyDrawables = new ArrayList<MutablePair<Rect, CandidateView>>(3);
            }
            keyDrawables.add(item);
        }
    }

    /**
     * Unlike addDrawable, a null rect is stored here; scaleBounds reads its fields, so it has to
     * be set before scaleBounds runs.
     */
    public final void addRect(Rect rect) {
        if (keyRects == null) {
            keyRects = new ArrayList<Rect>(3);
        }
        keyRects.add(rect);
    }

    public final ArrayList<MutablePair<Rect, CandidateView>> getDrawables() {
        return keyDrawables;
    }

    public final MutablePair<Rect, CandidateView> getFirstDrawable() {
        MutablePair<Rect, CandidateView> localItem = null;
        if ((keyDrawables != null) && (keyDrawables.size() > 0)) {
            localItem = keyDrawables.get(0);
        }
        return localItem;
    }

    /**
     * Replaces the whole list with a single item, which may be null.
     */
    public final void setDrawable(MutablePair<Rect, CandidateView> item) {
        if (keyDrawables == null) {
            keyDrawables = new ArrayList<MutablePair<Rect, CandidateView>>(3);
        }
        keyDrawables.clear();
        keyDrawables.add(item);
    }

    /**
     * Throws NullPointerException for a null action and replaces any action already in that slot.
     * A slot accepted by ModeChecks.isValidState turns the holding bit on, which KeyTouchHandler
     * reads when deciding whether a move selects a direction.
     */
    public final void putAction(int index, KeyAction action) {
        if (action == null) {
            throw new NullPointerException("the added action is null.");
        }
        if (actions == null) {
            actions = new SparseArray<KeyAction>(6);
        }
        actions.put(index, action);
        if ((!isHolding()) && (ModeChecks.isValidState(index))) {
            setHolding(true);
        }
    }

    /**
     * Removing a slot that ModeChecks.isValidState rejects, or removing one while the key is not
     * holding, leaves the holding bit as it is. Otherwise the remaining slots are scanned, and
     * holding is cleared only if none of them passes the check.
     */
    public final void removeAction(int index) {
        if (actions != null) {
            actions.remove(index);
            if (ModeChecks.isValidState(index)) {
                if (isHolding()) {
                    // keep holding while any remaining action still needs it
                    int i = 0;
                    do {
                        if (i >= actions.size()) {
                            setHolding(false);
                            return;
                        }
                        if (ModeChecks.isValidState(actions.keyAt(i))) {
                            setHolding(true);
                            return;
                        }
                        ++i;
                    } while (true);
                }
            }
        }
    }

    public final boolean isHolding() {
        return (stateFlags & 0x200) == 512;
    }

    private void setHolding(boolean holding) {
        int i;
        if (holding) {
            i = 512;
        } else {
            i = 0;
        }
        updateFlags(i, 512);
    }

    public final void setTopIcon(CandidateView icon) {
        // A null icon is ignored when no top icon is set. The first non-null icon creates the pair
        // with an empty Rect and does not invalidate; the rect stays empty until layoutTopIcon or
        // setBounds2 places it.
        if (((topItem == null) || (topItem.second == null)) && (icon == null)) {
        } else {
            if (topItem == null) {
                topItem = new MutablePair<Rect, CandidateView>(new Rect());
            } else {
                invalidate();
            }
            topItem.second = icon;
        }
    }

    /**
     * Has no effect before setTopIcon has created the pair.
     */
    public final void setBounds2(int iconLeft, int iconTop, int iconRight, int iconBottom) {
        if (topItem != null) {
            topItem.first.set(iconLeft, iconTop, iconRight, iconBottom);
            invalidate();
        }
    }

    /**
     * Centers the icon on the top right corner of the first drawable, which is itself centered in
     * the key. Example: key left 0, top 0, 100 by 60, drawable 40 by 20, icon 10 by 10 gives iconLeft =
     * 0+50+20-5 = 65 and iconTop = 0+30-10-5 = 15, so the rect is (65,15,75,25).
     */
    public final void layoutTopIcon() {
        if ((topItem == null) || (topItem.second == null)) {
            return;
        }
        if ((keyDrawables != null) && (keyDrawables.size() > 0)) {
            MutablePair<Rect, CandidateView> localItem = keyDrawables.get(0);
            if (localItem.second != null) {
                // place the icon at the top right corner of the first drawable, kept inside the key
                int drawableWidth = localItem.second.getIntrinsicWidth();
                int drawableHeight = localItem.second.getIntrinsicHeight();
                int iconWidth = topItem.second.getIntrinsicWidth();
                int iconHeight = topItem.second.getIntrinsicHeight();
                int iconLeft = left + width / 2 + drawableWidth / 2 - iconWidth / 2;
                int iconTop = top + height / 2 - drawableHeight / 2 - iconHeight / 2;
                // Only the right edge and the top edge are clamped. Example: key left 0, width
                // 100, drawable 90 wide, icon 20 wide gives iconLeft = 0+50+45-10 = 85, and 85+20
                // = 105 exceeds 100, so iconLeft becomes 80.
                if (iconLeft + iconWidth > left + width) {
                    iconLeft = left + width - iconWidth;
                }
                if (iconTop < top) {
                    iconTop = top;
                }
                topItem.first.set(iconLeft, iconTop, iconLeft + iconWidth, iconTop + iconHeight);
                invalidate();
                return;
            }
        }
        // With no drawable, or a first drawable without a view, the icon is pinned to the key's
        // top right corner at its intrinsic size.
        topItem.first.set(left + width - topItem.second.getIntrinsicWidth(), top, left + width, top + topItem.second.getIntrinsicHeight());
        invalidate();
    }

    /**
     * Unlike setTopIcon, this creates the pair even for a null icon; layoutBottomIcon and draw
     * still skip a null view.
     */
    public final void setBottomIcon(CandidateView icon) {
        if (bottomItem == null) {
            bottomItem = new MutablePair<Rect, CandidateView>(new Rect());
        } else {
            invalidate();
        }
        bottomItem.second = icon;
    }

    /**
     * Pins the icon to the bottom left corner at its intrinsic size. Example: top 0, height 60,
     * icon 16 by 12 gives the rect (left, 48, left+16, 60).
     */
    public final void layoutBottomIcon() {
        if ((bottomItem == null) || (bottomItem.second == null)) {
            return;
        }
        int i = bottomItem.second.getIntrinsicWidth();
        int j = bottomItem.second.getIntrinsicHeight();
        int k = top + height - j;
        bottomItem.first.set(left, k, left + i, k + j);
        invalidate();
    }

    public final boolean isActive() {
        return (stateFlags & 2) == 2;
    }

    public final boolean isSelected() {
        return (stateFlags & 4) == 4;
    }

    public final boolean isPopupVisible() {
        return (stateFlags & 0x20) == 32;
    }

    private boolean isPressedDown() {
        return (stateFlags & 0x80) == 128;
    }

    private boolean isHovered() {
        return (stateFlags & 0x40) == 64;
    }

    private boolean isLocked() {
        return (stateFlags & 0x10) == 16;
    }

    public final void setActive(boolean active) {
        // Each of these setters returns early when the bit already has the requested value, so
        // updateState runs only on a real change.
        if (active == isActive()) {
            return;
        }
        int i;
        if (active) {
            i = 2;
        } else {
            i = 0;
        }
        updateFlags(i, 2);
        updateState();
    }

    public final void setPopupVisible(boolean visible) {
        if (visible == isPopupVisible()) {
            return;
        }
        int i;
        if (visible) {
            i = 32;
        } else {
            i = 0;
        }
        updateFlags(i, 32);
        updateState();
    }

    public final void setPressedDown(boolean pressed) {
        if (pressed == isPressedDown()) {
            return;
        }
        int i;
        if (pressed) {
            i = 128;
        } else {
            i = 0;
        }
        updateFlags(i, 128);
        updateState();
    }

    public final void setHovered(boolean hovered) {
        if (hovered == isHovered()) {
            return;
        }
        int i;
        if (hovered) {
            i = 64;
        } else {
            i = 0;
        }
        updateFlags(i, 64);
        updateState();
    }

    public final void setLocked(boolean locked) {
        if (locked == isLocked()) {
            return;
        }
        int i;
        if (locked) {
            i = 16;
        } else {
            i = 0;
        }
        updateFlags(i, 16);
        updateState();
    }

    // replaces the bits selected by mask with those of value
    private void updateFlags(int value, int mask) {
        // Example: flags 0x26 with mask 2 and value 0 gives 0x24. Bits of value outside the
        // mask are dropped.
        stateFlags &= (mask ^ 0xFFFFFFFF);
        stateFlags |= (value & mask);
    }

    @Override
    public final void draw(Canvas canvas) {
        // Drawables are drawn from last to first, so entry 0 ends up above the others, and the
        // icons are drawn above all of them. Every layer uses the same drawState.
        if (background != null)
            drawDrawable(canvas, getBoundsInto(this.tempRect), background, drawState);
        if (keyDrawables != null) {
            for (int i = keyDrawables.size() - 1; i >= 0; i--) {
                MutablePair<Rect, CandidateView> localItem = keyDrawables.get(i);
                drawDrawable(canvas, localItem.first, (Drawable) localItem.second, drawState);
            }
        }
        if (topItem != null)
            drawDrawable(canvas, topItem.first, topItem.second, drawState);
        if (bottomItem != null)
            drawDrawable(canvas, bottomItem.first, bottomItem.second, drawState);
    }

    private void updateState() {
        int i;
        int k;
        // Priority: inactive gives 4, then popup or pressed gives 1, locked gives 3, hovered gives
        // 2, and otherwise 0. Example: active, locked and hovered together give 3, because locked
        // is tested first.
        if (!isActive()) {
            i = 4;
        } else {
            if (isPopupVisible()) {
                i = 1;
            } else if (isPressedDown()) {
                i = 1;
            } else if (isLocked()) {
                i = 3;
            } else if (isHovered()) {
                i = 2;
            } else {
                i = 0;
            }
        }

        // Drawables are passed on only when the computed state differs from the stored one;
        // repeated calls with the same flags do nothing.
        if (drawState != i) {
            drawState = i;
            Rect bounds = getBoundsInto(this.tempRect);
            refreshDrawable(bounds, background);
            if (keyDrawables == null) {
                k = 0;
            } else {
                k = keyDrawables.size();
            }
            for (int j = 0; j < k; j++) {
                MutablePair<Rect, CandidateView> localItem = keyDrawables.get(j);
                refreshDrawable(localItem.first, (Drawable) localItem.second);
            }
            if (bottomItem != null) {
                refreshDrawable(bottomItem.first, bottomItem.second);
            }
            if (topItem != null) {
                refreshDrawable(topItem.first, topItem.second);
            }
        }
    }

    private void refreshDrawable(Rect bounds, Drawable drawable) {
        // Only a non-null stateful drawable leads to setBoundsRect with its bounds; any other
        // drawable is skipped.
        if ((drawable != null) && (drawable != null) && (drawable.isStateful())) {
            setBoundsRect(bounds);
            return;
        }
    }

    /**
     * No range check is made; an index without a stored action, such as -1, makes getCurrentAction
     * return null.
     */
    public final void setSelectedIndex(int index) {
        currentIndex = index;
    }

    public final int getSelectedIndex() {
        return currentIndex;
    }

    public final int getCount() {
        int i = 0;
        if (keyDrawables != null) {
            i = keyDrawables.size();
        }
        return i;
    }

    public final MutablePair<Rect, CandidateView> getDrawable(int index) {
        MutablePair<Rect, CandidateView> localItem = null;
        // Returns null for a negative or out-of-range index as well as when there is no list.
        if ((keyDrawables != null) && (index >= 0) && (index < keyDrawables.size())) {
            localItem = keyDrawables.get(index);
        }
        return localItem;
    }

    public final CandidateView getTopIcon() {
        CandidateView drawView = null;
        if (topItem == null) {
            drawView = null;
        } else {
            drawView = topItem.second;
        }
        return drawView;
    }

    public final CandidateView getBottomIcon() {
        CandidateView drawView = null;
        if (bottomItem == null) {
            drawView = null;
        } else {
            drawView = bottomItem.second;
        }
        return drawView;
    }

    public final KeyAction getAction(int index) {
        KeyAction action = null;
        if (actions != null) {
            action = actions.get(index);
        }
        return action;
    }

    public final SparseArray<KeyAction> getActions() {
        return actions;
    }

    public final KeyAction getCurrentAction() {
        KeyAction action = null;
        if (actions != null) {
            action = actions.get(currentIndex);
        }
        return action;
    }

    public final InputCallback getInputListener() {
        // Null when getAccessibilityNode gives no dependencies, which happens for example before
        // the key is attached.
        GridDependencies localInputWindow = getAccessibilityNode();
        if (localInputWindow == null) {
            return null;
        }
        return localInputWindow.getInputCallback();
    }

    private KeyDrawListener getActionHandler() {
        GridDependencies inputWindow = getAccessibilityNode();
        if (inputWindow == null) {
            return null;
        }
        return inputWindow.getKeyboardSource();
    }

    @Override
    public final void onDetached() {
        super.onDetached();
        // Recycling the handler cancels its pending long-press and repeat callbacks, so none of
        // them runs on a detached key.
        releaseTouch();
    }

    @Override
    public final boolean onTouchEvent(Grid view,
            MotionEvent event) {
        // A handler is taken from the pool only on a down, so events of a gesture without one
        // return false.
        int i = event.getAction();
        if ((i == MotionEvent.ACTION_DOWN) && (touchHandler == null)) {
            touchHandler = KeyTouchHandler.obtain(this);
        }
        boolean ret = false;
        if (touchHandler != null) {
            ret = touchHandler.onTouchEvent(event);
        }
        // Release happens after the handler has processed the up or cancel, so the final event is
        // still handled before the handler returns to the pool.
        if ((i == MotionEvent.ACTION_CANCEL) || (i == MotionEvent.ACTION_UP)) {
            releaseTouch();
        }
        return ret;
    }

    private void releaseTouch() {
        if (touchHandler != null) {
            touchHandler.recycle();
            touchHandler = null;
        }
    }

    /**
     * No listener means nothing is done. With no actions at all, or no action in the current slot,
     * the listener gets style 0. With view type 13 nothing is sent. Otherwise the listener gets
     * drawAt with the action and the key's absolute position and size.
     */
    public final void dispatchAction() {
        KeyDrawListener actionHandler = getActionHandler();
        if (actionHandler == null) {
            return;
        }
        if (actions == null) {
            actionHandler.setStyle(0);
            return;
        }
        if (viewType == 13) {
            return;
        }
        KeyAction action = actions.get(currentIndex);
        if (action == null) {
            actionHandler.setStyle(0);
        } else {
            actionHandler.drawAt(action, getAbsoluteLeft(), getAbsoluteTop(),
                    width, height);
        }
    }

    public final void notifyState(int style) {
        KeyDrawListener dispatcher = getActionHandler();
        if (dispatcher == null) {
            return;
        }
        // Forwards the style unchanged; the touch handler sends 0 when a gesture is dropped and
        // 100 on an up.
        dispatcher.setStyle(style);
    }

    @Override
    public final void onScaled(float scale) {
        if ((keyDrawables == null) || (keyDrawables.isEmpty())) {
            return;
        }
        Iterator<MutablePair<Rect, CandidateView>> localIterator = keyDrawables.iterator();
        do {
            if (!localIterator.hasNext()) {
                return;
            }
            MutablePair<Rect, CandidateView> item = localIterator.next();
            // Entries without a view are skipped; the rects are not touched here, since
            // scaleBounds handles them.
            if (item.second != null) {
                item.second.setScale(scale);
            }
        } while (true);
    }

    @Override
    public final void scaleBounds(float scaleX, float scaleY) {
        if ((keyDrawables != null) && (keyRects != null)) {
            // Scaling always starts from the stored base rects, not the current ones, so repeated
            // calls do not compound. Example: base (10,20,50,40) with scaleX 2 and scaleY 1.5
            // gives (20,30,100,60); the casts cut off any fraction.
            int i = Math.min(keyDrawables.size(), keyRects.size());
            for (int j = 0; j < i; j++) {
                Rect bounds = keyDrawables.get(j).first;
                Rect baseRect = keyRects.get(j);
                bounds.top = ((int) (scaleY * baseRect.top));
                bounds.bottom = ((int) (scaleY * baseRect.bottom));
                bounds.left = ((int) (scaleX * baseRect.left));
                bounds.right = ((int) (scaleX * baseRect.right));
            }
        }
        // The icons are laid out after super.scaleBounds, so they read the key geometry as it
        // stands after that call.
        super.scaleBounds(scaleX, scaleY);
        layoutBottomIcon();
        layoutTopIcon();
    }

    @Override
    public final void offsetBy(int dx, int dy) {
        super.offsetBy(dx, dy);
        // Drawable rects are always shifted; icon rects are shifted only when the icon has a view,
        // and a skipped rect is placed again by the next layout call.
        if (keyDrawables == null) {
        } else {
            for (int i = 0; i < keyDrawables.size(); i++) {
                keyDrawables.get(i).first.offset(dx,
                        dy);
            }
        }
        if ((bottomItem != null) && (bottomItem.second != null)) {
            bottomItem.first.offset(dx, dy);
            invalidate();
        }
        if ((topItem != null) && (topItem.second != null)) {
            topItem.first.offset(dx, dy);
            invalidate();
        }
    }
}
