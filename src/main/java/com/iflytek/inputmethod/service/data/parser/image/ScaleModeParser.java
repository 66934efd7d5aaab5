package com.iflytek.inputmethod.service.data.parser.image;

import com.iflytek.inputmethod.service.data.module.element.TiledBitmapElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * SCALE_MODE对应的缩放图
 * 
 */
public final class ScaleModeParser extends GridDivisionParser
{
    @Override
    protected final void begin()
    {
        // The inherited X_DIVS and Y_DIVS handling casts drawable to NinePatchElement, so those
        // keys work only if TiledBitmapElement is one.
        drawable = new TiledBitmapElement();
    }

    /**
     * SCALE_MODE is read as an int and stored through setRadius.
     */
    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("SCALE_MODE"))
        {
            ((TiledBitmapElement) drawable).setRadius(ValueParser.parseInt(value));
        }
        else
        {
            return super.addEntry(key, value);
        }

        return true;
    }
}
