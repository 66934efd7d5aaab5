/*
 * Holds the data of one key action (type, key code, extra code, tag, labels, text, an icon loader
 * with its key, and the press position) and reuses instances through a static free list. obtain
 * takes the head of that list under sPoolLock, or allocates a new instance when the list is empty,
 * and then fills type, key code, extra code and tag. recycle clears the data through reset and
 * pushes the instance back, keeping at most ten. A recycled instance can be handed out again by
 * the next obtain, so a caller must drop its reference after recycle.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import com.iflytek.inputmethod.service.data.ipc.IconLoader;

public final class KeyAction {
    /**
     * Guards sPool and sPoolSize; obtain and recycle both read and change them only while holding
     * this lock.
     */
    private static final Object sPoolLock = new Object();
    /**
     * Head of a singly linked free list chained through nextInPool; null when the pool is empty.
     */
    private static KeyAction sPool;
    private static int sPoolSize = 0;
    private static final int MAX_RECYCLED = 10;
    private IconLoader data;
    private String dataKey;
    private KeyAction nextInPool;
    private boolean enabled;
    /**
     * -1 is also the value reset restores, so a pooled instance carries no type until obtain
     * assigns one.
     */
    private int action = -1;
    private int keyCode;
    private Object tag;
    private int extraCode;
    private String[] labels;
    private String text;

    private float pressX;
    private float pressY;

    public KeyAction() {
        enabled = true;
    }

    /**
     * The byte argument is ignored. Only the no-argument constructor sets enabled, so instances
     * from this constructor and the int one start with enabled false.
     */
    public KeyAction(byte unused) {
        action = 3;
        keyCode = -9995;
    }

    public KeyAction(int code) {
        keyCode = code;
        action = 3;
    }

    /**
     * Same as the four-argument form with extra code 0 and a null tag.
     */
    public static KeyAction obtain(int type, int keyCode) {
        return obtain(type, keyCode, 0, null);
    }

    public static KeyAction obtain(int type, int keyCode, int extraCode,
            Object tag) {

        KeyAction action;
        synchronized (sPoolLock) {
            if (sPool != null) {
                action = sPool;
                sPool = action.nextInPool;
                // Unlinks the taken instance so it no longer points into the list.
                action.nextInPool = null;
                sPoolSize -= 1;
            } else {
                action = new KeyAction();
            }
        }
        // These writes happen outside the lock because the taken instance is no longer reachable
        // from the pool.
        action.action = type;
        action.keyCode = keyCode;
        action.extraCode = extraCode;
        action.tag = tag;
        return action;
    }

    public final void recycle() {
        reset();
        synchronized (sPoolLock) {
            // Once ten instances are pooled, a further recycled one is not linked and is left for
            // garbage collection.
            if (sPoolSize < MAX_RECYCLED) {
                nextInPool = sPool;
                sPool = this;
                sPoolSize += 1;
            }
            return;
        }

    }

    /**
     * Clears every data field but leaves enabled and nextInPool as they are, so an instance taken
     * from the pool keeps the enabled value it had before.
     */
    public final void reset() {

        action = -1;
        keyCode = 0;
        extraCode = 0;
        tag = null;
        text = null;
        labels = null;
        data = null;
        dataKey = null;
        pressX = 0.0F;
        pressY = 0.0F;
    }

    public final boolean isEnabled() {

        return enabled;
    }

    public final void setEnabled(boolean enable) {

        enabled = enable;
    }

    public final void setPressPosition(float x, float y) {
        pressX = x;
        pressY = y;
    }

    public final float getPressX() {
        return pressX;
    }

    public final float getPressY() {
        return pressY;
    }

    public final String getDataKey() {
        return dataKey;
    }

    public final int getAction() {
        return action;
    }

    public final void setAction(int type) {
        action = type;
    }

    public final int getKeyCode() {
        return keyCode;
    }

    public final void setKeyCode(int code) {
        keyCode = code;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String value) {
        text = value;
    }

    public final String[] getLabels() {
        return labels;
    }

    public final void setLabels(String[] values) {
        labels = values;
    }

    public final int getExtraCode() {
        return extraCode;
    }

    public final void setExtraCode(int code) {
        extraCode = code;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object value) {
        tag = value;
    }

    /**
     * The key and the loader are stored as a pair; reset clears both together.
     */
    public final void setData(String key,
            IconLoader loader) {
        data = loader;
        dataKey = key;
    }

    public final IconLoader getData() {
        return data;
    }
}
