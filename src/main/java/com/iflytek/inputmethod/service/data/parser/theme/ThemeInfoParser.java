/*
 * Reads a theme's header entries into a ThemeInfo, matching keys case-insensitively and returning
 * true for every key. Most values are stored as raw text. Version becomes a float, Resolution a
 * list, THEME_ALPHA an alpha value, and LAYOUT_SUPPORT and THEME_FROM are read as integers.
 * ThemeLoader registers this parser to read theme_info.ini.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ThemeInfoParser的定义
 * 
 */
public final class ThemeInfoParser extends BaseTask
{
    private ThemeInfo themeInfo;

    @Override
    protected final Object finish()
    {
        return themeInfo;
    }

    @Override
    protected final void begin()
    {
        themeInfo = new ThemeInfo();
    }

    @Override
    protected final boolean addEntry(String strKey, String strValue)
    {
        if (strKey.equalsIgnoreCase("Platform"))
        {
            themeInfo.setPlatform(strValue);
        }
        else if (strKey.equalsIgnoreCase("Name"))
        {
            themeInfo.setName(strValue);
        }
        else if (strKey.equalsIgnoreCase("Author"))
        {
            themeInfo.setAuthor(strValue);
        }
        // 设置最小版本要求
        else if (strKey.equalsIgnoreCase("Version"))
        {
            // The version text is read as a float and stored as the minimum app version.
            themeInfo.setMinAppVersion(NumberUtils.parseFloatOrZero(strValue));
        }
        // 设置支持分辨率列表
        else if (strKey.equalsIgnoreCase("Resolution"))
        {
            // The value is split on commas with escapes honoured and stored as the file list.
            themeInfo.setFileList(StringUtils.splitWithEscape(strValue, ','));
        }
        else if (strKey.equalsIgnoreCase("ID"))
        {
            // ID is stored in the description field, and DESCRIPTION below is stored as the
            // preview path.
            themeInfo.setDescription(strValue);
        }
        else if (strKey.equalsIgnoreCase("THEME_ALPHA"))
        {
            // 255 is kept when the value is null or is only "%".
            int tmpFormat = 255; // 最大透明度为255

            // 判断获取值的数据类型，是百分比还是具体值
            if (strValue != null)
            {
                // A plain number is taken as the alpha directly, without clamping, so "128" gives
                // 128.
                if (strValue.endsWith("%"))
                {
                    // 按百分比计算透明度的值
                    int iLen = strValue.length();
                    if (iLen > 1)
                    {
                        // The percentage is scaled with integer math: "50%" gives 50 * 255 / 100 =
                        // 127, and "100%" gives 255. The result is not clamped, so "200%" gives
                        // 510.
                        tmpFormat = ValueParser.parseInt(strValue.substring(0, iLen - 1)) * 255 / 100;
                    }
                }
                else
                {
                    // 转换为int类型
                    tmpFormat = ValueParser.parseInt(strValue);
                }
            }

            themeInfo.setAlpha(tmpFormat);
        }
        else if (strKey.equalsIgnoreCase("DESCRIPTION"))
        {
            themeInfo.setPreviewPath(strValue);
        }
        else if (strKey.equalsIgnoreCase("Default_Res"))
        {
            themeInfo.setResourcePath(strValue);
        }
        else if (strKey.equalsIgnoreCase("LAYOUT_SUPPORT"))
        {
            // Only 1 sets the flag to true; any other number sets it to false.
            themeInfo.setEnabled(ValueParser.parseInt(strValue) == 1 ? true : false);
        }
        else if (strKey.equalsIgnoreCase("THEME_FROM"))
        {
            // THEME_FROM is read as an integer and stored as the rank.
            themeInfo.setRank(ValueParser.parseInt(strValue));
        }

        return true;
    }
}
