/*
 * Holds one skin attribute element as a serializable bean of six fields (state, mode, name, scale,
 * alpha, path), with plain getters and setters that put no checks on the values.
 */
package com.iflytek.inputmethod.service.data.module.skin2;

import java.io.Serializable;

/**
 * 皮肤属性元素
 */
public final class SkinItem implements Serializable
{
    private static final long serialVersionUID = 1L;
    private int state = 0;
    private int mode = 0;
    private String name = "";
    private float scale = 1.0f;
    private int alpha = 255;
    private String path = "";

    /**
     * Keeps the field defaults: state 0, mode 0, empty name and path, scale 1.0 and alpha 255.
     */
    public SkinItem()
    {
    }

    /**
     * Unlike the no-argument constructor, this one fixes state at 0, mode at 1 and alpha at 128,
     * and takes only name, scale and path from the caller.
     */
    public SkinItem(String name, float scale, String path)
    {
        setState(0);
        setMode(1);
        setName(name);
        setScale(scale);
        setAlpha(128);
        setPath(path);
    }

    public final int getState()
    {
        return state;
    }

    public final void setState(int state)
    {
        this.state = state;
    }

    public final int getMode()
    {
        return mode;
    }

    public final void setMode(int mode)
    {
        this.mode = mode;
    }

    public final String getName()
    {
        return name;
    }

    public final void setName(String name)
    {
        this.name = name;
    }

    public final float getScale()
    {
        return scale;
    }

    public final void setScale(float scale)
    {
        this.scale = scale;
    }

    public final int getAlpha()
    {
        return alpha;
    }

    public final void setAlpha(int alpha)
    {
        this.alpha = alpha;
    }

    public final String getPath()
    {
        return path;
    }

    public final void setPath(String path)
    {
        this.path = path;
    }

    /**
     * Joins the six fields with " ; " in declaration order, so a default item prints as 0 ; 0 ;  ;
     * 1.0 ; 255 ;  with its empty name and path.
     */
    @Override
    public final String toString()
    {
        return (state + " ; " + mode + " ; " + name + " ; " + scale + " ; "
                + alpha + " ; " + path);
    }

}
