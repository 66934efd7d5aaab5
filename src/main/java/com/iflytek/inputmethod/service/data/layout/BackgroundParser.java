/*
 * Builds one CandidateLayout from the key/value entries of a config section. begin creates a fresh
 * layout, addEntry fills it once per entry, and finish returns the same object. Style keys are
 * resolved through the shared config by looking up "Style" plus the value in store 5, and that
 * same number is set as the element's weight. Geometry keys are parsed with ValueParser. Unknown
 * keys are ignored, and addEntry returns true for every key.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.graphics.Rect;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateLayout;
import com.iflytek.inputmethod.service.data.module.element.CompositeElement;
import com.iflytek.inputmethod.service.data.module.element.TextDrawableElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class BackgroundParser extends AbstractParsedTask {
    /**
     * Layout under construction. begin replaces it, so begin must run before addEntry, and finish
     * returns whatever was built since the last begin.
     */
    private CandidateLayout background;

    @Override
    protected final Object finish() {
        return background;
    }

    @Override
    public final void begin() {
        background = new CandidateLayout();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        Object item;
        // For a value such as 3 the lookup key is "Style3" and the element's weight becomes 3.
        // Integer.valueOf throws NumberFormatException if a style was found but the value is not a
        // plain integer.
        if (key.equalsIgnoreCase("Back_Style")) {
            if(config!=null){
                item = config.getObject(5, "Style" + value);
                if (item != null) {
                    CompositeElement element = (CompositeElement) item;
                    element.setWeight(Integer.valueOf(value));
                    background.setItem(element);
                }
            }
        } else if (key.equalsIgnoreCase("Fore_Style")) {
            item = config.getObject(5, "Style" + value);
            if (item != null) {
                TextDrawableElement element = (TextDrawableElement) item;
                element.setWeight(Integer.valueOf(value));
                background.setStateItem(element);
            }
        } else if (key.equalsIgnoreCase("Night_Back_Style")) {
            DebugLog.e(getClass().getSimpleName(), "解析夜间模式背景，value = " + value);
            if(config!=null){
                item = config.getObject(5, "Style" + value);
                DebugLog.e(getClass().getSimpleName(), "object = " + item);
                if (item != null) {
                    CompositeElement element = (CompositeElement) item;
                    element.setWeight(Integer.valueOf(value));
                    // The night style is stored through setBackgroundItem, a separate slot from
                    // the day style that Back_Style stores through setItem.
                    background.setBackgroundItem(element);
                }
            }
        } else if (key.equalsIgnoreCase("Padding")) {
            // Padding is parsed as a rectangle and stored as the layout's margins.
            Rect bounds = ValueParser.parseRect(value);
            background.setMargins(bounds);
        } else if (key.equalsIgnoreCase("Pos")) {
            // Pos must hold exactly two comma-separated integers, so "10,20" gives offset x 10 and
            // offset y 20. A null result or any other count leaves the offsets unchanged.
            int[] pos = ValueParser.splitInts(value, ",");
            if(pos != null && pos.length == 2){
                background.setOffsetX(pos[0]);
                background.setOffsetY(pos[1]);
            }
        } else if (key.equalsIgnoreCase("Min_Size")) {
            // The same two-value rule applies here: "100,40" sets width 100 and height 40.
            int[] size = ValueParser.splitInts(value, ",");
            if(size != null && size.length == 2){
                background.setWidth(size[0]);
                background.setHeight(size[1]);
            }
        }
        return true;
    }
}
