/*
 * Builds a StyleValues object from one section: SIZE as percent floats, POS as integers and MARGIN
 * as a four-value rectangle. begin creates the object and finish returns it.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.graphics.RectF;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.module.theme.StyleValues;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 解析主题参数
 */
public final class ThemeRectParser extends BaseTask {
    /**
     * Package-visible field, replaced by each begin.
     */
    StyleValues theme;


    @Override
    protected final Object finish() {
        return theme;
    }

    @Override
    protected final void begin() {
        theme = new StyleValues();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if(key.equalsIgnoreCase("SIZE")){
            float[] size = ValueParser.parsePercents(value, ",");
            theme.setFloatValues(size);
        }else if(key.equalsIgnoreCase("POS")){
            int[] pos = ValueParser.splitInts(value ,",");
            theme.setIntValues(pos);
        }else if(key.equalsIgnoreCase("MARGIN")){
            float[] margin = ValueParser.parsePercents(value, ",");
            // MARGIN needs exactly four percent values, passed in order as left, top, right and
            // bottom. A null result or any other count leaves the rect unchanged.
            if(margin != null && margin.length == 4){
                RectF rect = new RectF(margin[0], margin[1], margin[2], margin[3]);
                theme.setRect(rect);
            }
        }
        return true;
    }
}
