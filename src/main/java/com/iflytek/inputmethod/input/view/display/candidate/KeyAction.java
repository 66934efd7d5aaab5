package com.iflytek.inputmethod.input.view.display.candidate;

import com.iflytek.inputmethod.service.data.ipc.IconLoader;

/**
 * A pooled key action. Up to 10 recycled instances are kept in a linked list guarded by sPoolLock;
 * once the pool is full, recycle drops the instance.
 */
public final class KeyAction {
    private static final Object sPoolLock = new Object();
    private static KeyAction sPool;
    private static int sPoolSize = 0;
    private static final int MAX_RECYCLED = 10;
    private IconLoader data;
    private String dataKey;
    private KeyAction nextInPool;
    private boolean enabled;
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
     * These two constructors leave enabled false; only the no-argument one sets it true.
     */
    public KeyAction(byte paramByte) {
        action = 3;
        keyCode = -9995;
    }

    public KeyAction(int paramInt) {
        keyCode = paramInt;
        action = 3;
    }

    public static KeyAction obtain(int paramInt1, int paramInt2) {
        return obtain(paramInt1, paramInt2, 0, null);
    }

    /**
     * A pooled instance keeps its previous enabled value, since reset does not touch it. Text,
     * labels and data start null.
     */
    public static KeyAction obtain(int paramInt1, int paramInt2, int paramInt3,
            Object paramObject) {

        KeyAction action;
        synchronized (sPoolLock) {
            if (sPool != null) {
                action = sPool;
                sPool = action.nextInPool;
                action.nextInPool = null;
                sPoolSize -= 1;
            } else {
                action = new KeyAction();
            }
        }
        action.action = paramInt1;
        action.keyCode = paramInt2;
        action.extraCode = paramInt3;
        action.tag = paramObject;
        return action;
    }

    /**
     * The instance must not be used after this call, because a later obtain may hand it out again.
     */
    public final void recycle() {
        reset();
        synchronized (sPoolLock) {
            if (sPoolSize < MAX_RECYCLED) {
                nextInPool = sPool;
                sPool = this;
                sPoolSize += 1;
            }
            return;
        }

    }

    /**
     * action returns to -1, the same value a new instance has.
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

    public final void setEnabled(boolean paramBoolean) {

        enabled = paramBoolean;
    }

    public final void setPressPosition(float paramFloat1, float paramFloat2) {
        pressX = paramFloat1;
        pressY = paramFloat2;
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

    public final void setAction(int paramInt) {
        action = paramInt;
    }

    public final int getKeyCode() {
        return keyCode;
    }

    public final void setKeyCode(int paramInt) {
        keyCode = paramInt;
    }

    public final String getText() {
        return text;
    }

    public final void setText(String paramString) {
        text = paramString;
    }

    public final String[] getLabels() {
        return labels;
    }

    public final void setLabels(String[] paramArrayOfString) {
        labels = paramArrayOfString;
    }

    public final int getExtraCode() {
        return extraCode;
    }

    public final void setExtraCode(int paramInt) {
        extraCode = paramInt;
    }

    public final Object getTag() {
        return tag;
    }

    public final void setTag(Object paramObject) {
        tag = paramObject;
    }

    public final void setData(String paramString,
            IconLoader paramSkinInfo) {
        data = paramSkinInfo;
        dataKey = paramString;
    }

    public final IconLoader getData() {
        return data;
    }
}
