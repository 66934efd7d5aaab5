/*
 * Base parser for theme components. begin installs the object in themeStyle, addEntry fills the
 * STYLE and Type keys, and finish returns whatever prepare yields. Subclasses replace begin with
 * their own ThemeComponent subtype, add their own keys and pass the rest up here.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.element.TextStyle;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ThemeStyleParser的定义
 * 
 */
public class ThemeStyleParser extends AbstractParsedTask
{
    /**
     * Shared with subclasses, which cast it to the subtype their begin stored.
     */
    protected ThemeComponent themeStyle;

    @Override
    protected Object finish()
    {
        // Going through prepare lets subclasses that override it narrow the result without
        // repeating finish.
        return prepare();
    }

    /**
     * 构件
     */
    @Override
    public void begin()
    {
        themeStyle = new ThemeComponent();
    }

    /**
     * 打包
     */
    protected ThemeComponent prepare()
    {
        return themeStyle;
    }

    /**
     * 添加实体类
     */
    @Override
    protected boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("STYLE"))
        {
            // STYLE names a TextStyle resolved with type 23. An unresolved name leaves the style
            // unset, and config must be set at this point.
            Object obj = this.config.getObject(23, value);
            if (obj != null)
            {
                themeStyle.setStyle((TextStyle) obj);
            }
        }
        else if (key.equalsIgnoreCase("Type"))
        {
            // Type is read as an integer and stored as the component id.
            themeStyle.setId(ValueParser.parseInt(value));
        }

        return true;
    }
}
