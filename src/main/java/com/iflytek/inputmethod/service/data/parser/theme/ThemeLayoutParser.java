/*
 * Assembles a Theme from one layout block. The list keys LAYOUT, KEYBOARD, AREA_SET and KEY_SET
 * split their value on commas and pass each name that resolves through config, together with its
 * object, into the Theme. BALLOON and COMPOSING keep only the first name that resolves. Color keys
 * are read with ValueParser.parseSize, TEXT_SIZE_RATIO as a float and the capital flag as 1 or
 * not, and config is used without a null check.
 */
package com.iflytek.inputmethod.service.data.parser.theme;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.HighlightCandidate;
import com.iflytek.inputmethod.service.data.module.theme.ForeState;
import com.iflytek.inputmethod.service.data.module.theme.ImageColor;
import com.iflytek.inputmethod.service.data.module.theme.StateList;
import com.iflytek.inputmethod.service.data.module.theme.Theme;
import com.iflytek.inputmethod.service.data.module.theme.ThemeComponent;
import com.iflytek.inputmethod.service.data.module.theme.ThemeFade;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * 类ThemeLayoutParser的定义
 * 
 */
public final class ThemeLayoutParser extends AbstractParsedTask
{
    // 保存当前对象
    Theme themeLayout;

    @Override
    protected final Object finish()
    {
        return themeLayout;
    }

    @Override
    public final void begin()
    {
        themeLayout = new Theme();
    }

    @Override
    protected final boolean addEntry(String key, String value)
    {
        if (key.equalsIgnoreCase("LAYOUT"))
        {
            // splitEscaped lets a name contain an escaped comma; a null or empty result adds
            // nothing.
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                for (int i = 0; i < strNames.length; i++)
                {
                    // LAYOUT resolves each name with type 31 and casts the result to
                    // HighlightCandidate.
                    Object obj = this.config.getObject(31, strNames[i]);
                    if (obj != null)
                    {
                        // Each resolved name is passed along with its object; names that resolve
                        // to nothing are skipped without error.
                        themeLayout.putHighlight(strNames[i], (HighlightCandidate) obj);
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("KEYBOARD"))
        {
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                for (int i = 0; i < strNames.length; i++)
                {
                    // KEYBOARD resolves with type 17 and keeps each ThemeComponent under its name.
                    Object obj = this.config.getObject(17, strNames[i]);
                    if (obj != null)
                    {
                        themeLayout.putComponent(strNames[i], (ThemeComponent) obj);
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("BALLOON"))
        {
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                // 取第一个存在的配置
                for (int i = 0; i < strNames.length; i++)
                {
                    // For "a,b,c" where a is unknown and b resolves, b's ImageColor is used and c
                    // is never looked up.
                    Object obj = this.config.getObject(36, strNames[i]);
                    if (obj != null)
                    {
                        themeLayout.setImageColor((ImageColor) obj);
                        // The break keeps the first resolved name; without it, a later name would
                        // overwrite that choice.
                        break;
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("COMPOSING"))
        {
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                // 取第一个存在的配置
                for (int i = 0; i < strNames.length; i++)
                {
                    // Same first-match rule as BALLOON, here for the ForeState used by COMPOSING
                    // with type 20.
                    Object obj = this.config.getObject(20, strNames[i]);
                    if (obj != null)
                    {
                        themeLayout.setForeState((ForeState) obj);
                        break;
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("AREA_SET"))
        {
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                for (int i = 0; i < strNames.length; i++)
                {
                    // AREA_SET uses type 18 and KEY_SET below uses type 22; both store every name
                    // that resolves.
                    Object obj = this.config.getObject(18, strNames[i]);
                    if (obj != null)
                    {
                        themeLayout.putFade(strNames[i], (ThemeFade) obj);
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("KEY_SET"))
        {
            String[] strNames = ValueParser.splitEscaped(value, ',');
            if (strNames != null && strNames.length > 0)
            {
                for (int i = 0; i < strNames.length; i++)
                {
                    Object obj = this.config.getObject(22, strNames[i]);
                    if (obj != null)
                    {
                        themeLayout.putStateList(strNames[i], (StateList) obj);
                    }
                }
            }
        }
        else if (key.equalsIgnoreCase("THEME_COLOR"))
        {
            // The three theme colors are all read with ValueParser.parseSize, like the other color
            // keys in these parsers.
            themeLayout.setPrimaryColor(ValueParser.parseSize(value));
        }
        else if (key.equalsIgnoreCase("THEME_FORE_COLOR_NEW"))
        {
            themeLayout.setSecondaryColor(ValueParser.parseSize(value));
        }
        else if (key.equalsIgnoreCase("THEME_FORE_PRESS_COLOR"))
        {
            themeLayout.setTertiaryColor(ValueParser.parseSize(value));
        }
        else if (key.equalsIgnoreCase("TEXT_SIZE_RATIO"))
        {
            // Float.parseFloat throws NumberFormatException on text that is not a number and
            // NullPointerException on null.
            themeLayout.setScale(Float.parseFloat(value));
        }
        else if (key.equalsIgnoreCase("KEYBOADR_LETTER_CAPITAL"))
        {
            // The key is matched as spelled. Only 1 sets the flag to true; anything else sets it
            // to false.
            themeLayout.setEnabled(ValueParser.parseInt(value) == 1 ? true : false);
        }

        // Unmatched keys are ignored, and true is returned for every key.
        return true;
    }
}
