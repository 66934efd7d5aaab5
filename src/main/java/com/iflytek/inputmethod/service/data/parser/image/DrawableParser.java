/*
 * Builds a BitmapElement from SRC, the image name, and RECT, comma-separated percentages.
 * Subclasses reuse this key handling while swapping the element type in begin, and ImageParser
 * reads the result through getDrawable.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.inputmethod.service.data.module.element.BitmapElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 普通图片，Onepatch图片处理类
 * 
 */
public class DrawableParser extends BaseTask
{
    // save drawable
    // 保存当前对象
    protected BitmapElement drawable;

    @Override
    protected final Object finish()
    {
        return drawable;
    }

    /**
     * 初始化对象
     */
    @Override
    protected void begin()
    {
        // Each begin replaces the element, so a cached parser instance hands out a new object per
        // image rather than changing one it already returned.
        drawable = new BitmapElement();
    }

    /**
     * 获取当前对象
     */
    protected final BitmapElement getDrawable()
    {
        // Lets ImageParser take the built element directly, without going through finish.
        return drawable;
    }

    @Override
    protected boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("SRC"))
        {
            // 图片名称
            drawable.setName(value);
        }
        else if (key.equalsIgnoreCase("RECT"))
        {
            // 确定图片位置
            drawable.setRectF(ValueParser.parsePercents(value, ","));
        }

        return true;
    }

}
