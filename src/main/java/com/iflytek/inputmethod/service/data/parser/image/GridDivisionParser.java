/*
 * Extends DrawableParser to build a NinePatchElement. X_DIVS and Y_DIVS each give a pair of
 * comma-separated numbers, which become horizontal or vertical insets, or stretch values when both
 * read as zero. Every other key falls through to the SRC and RECT handling.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import com.iflytek.inputmethod.service.data.module.element.NinePatchElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * X_DIVS, Y_DIVS对应的九宫图片
 * 
 */
public class GridDivisionParser extends DrawableParser
{
    /**
     * 初始化对象
     */
    @Override
    protected void begin()
    {
        // The X_DIVS and Y_DIVS branches cast drawable to NinePatchElement, so this begin must run
        // before any entry is added.
        drawable = new NinePatchElement();
    }

    @Override
    protected boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("X_DIVS"))
        {
            // 解析数据
            int[] values = ValueParser.splitInts(value, ",");
            // A null result, or anything other than exactly two integers, leaves the element
            // untouched for this key.
            if (values != null && values.length == 2)
            {
                // When both integers are zero, the same text is read again with splitDimensions
                // and the pair is stored as stretch values. Any other pair, such as "4,6", is
                // stored directly as insets.
                if (values[0] == 0 && values[1] == 0)
                {
                    int[] stretches = ValueParser.splitDimensions(value, ",");
                    ((NinePatchElement) drawable).setStretchHorizontal(stretches[0], stretches[1]);
                }
                else
                {
                    ((NinePatchElement) drawable).setInsetsHorizontal(values[0], values[1]);
                }
            }
        }
        else if (key.equalsIgnoreCase("Y_DIVS"))
        {
            // Same rules as X_DIVS, applied to the vertical axis.
            int[] values = ValueParser.splitInts(value, ",");
            if (values != null && values.length == 2)
            {
                if (values[0] == 0 && values[1] == 0)
                {
                    int[] stretches = ValueParser.splitDimensions(value, ",");
                    ((NinePatchElement) drawable).setStretchVertical(stretches[0], stretches[1]);
                }
                else
                {
                    ((NinePatchElement) drawable).setInsetsVertical(values[0], values[1]);
                }
            }
        }
        else
        {
            // Unknown keys go to DrawableParser, whose addEntry returns true for all of them.
            return super.addEntry(key, value);
        }

        return true;
    }
}
