/*
 * Builds a GradientElement for tile-mode images; it reads TILE_MODE itself and leaves SRC and RECT
 * to DrawableParser.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import android.graphics.Shader;

import com.iflytek.inputmethod.service.data.module.element.GradientElement;

/**
 * TILE_MODE对应的拼图
 * 
 */
public final class TileModeParser extends DrawableParser
{
    @Override
    protected final void begin()
    {
        drawable = new GradientElement();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        // The text is an index into Shader.TileMode.values(), so "1" selects REPEAT. Non-numeric
        // text throws NumberFormatException, and an index outside the enum throws
        // ArrayIndexOutOfBoundsException.
        if (key.equalsIgnoreCase("TILE_MODE"))
        {
            // 数值为Shader.TileMode的序号
            ((GradientElement) drawable).setTileMode(Shader.TileMode.values()[Integer.valueOf(value)]);
        }
        else
        {
            return super.addEntry(key, value);
        }

        return true;
    }
}
