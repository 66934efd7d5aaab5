/*
 * Builds a LayerElement from the IMG_SET key. The comma-separated names, split with escapes
 * honoured, are each resolved through config, and the DrawableElements found are added as children
 * in list order. ImageParser calls begin, sets config, feeds the map and then reads the result
 * through prepare.
 */
package com.iflytek.inputmethod.service.data.parser.image;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.DrawableElement;
import com.iflytek.inputmethod.service.data.module.element.LayerElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ImageSetParser的定义
 * 
 */
public final class ImageSetParser extends AbstractParsedTask
{
    // 图片集合
    private LayerElement imageSet;

    @Override
    protected final Object finish()
    {
        return prepare();
    }

    /**
     * 创建集合
     */
    @Override
    public final void begin()
    {
        imageSet = new LayerElement();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("IMG_SET"))
        {
            // A null or empty split leaves the set with no children.
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                for (int i = 0; i < strNames.length; i++)
                {
                    // Without config no name can be resolved, so the set stays empty rather than
                    // failing.
                    if(config != null)
                    {
                        // Names that resolve to nothing are skipped. For "a,b,c" with only b and c
                        // known, the set gets two children, b then c.
                        Object obj = config.getObject(24, strNames[i]);
                        if (obj != null)
                        {
                            imageSet.addChild((DrawableElement) obj);
                        }
                    }
                }
            }
        }

        return true;
    }

    /**
     * 返回图片集合
     */
    protected final LayerElement prepare()
    {
        return imageSet;
    }

}
