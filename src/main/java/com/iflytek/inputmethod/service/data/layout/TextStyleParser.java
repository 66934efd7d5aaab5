/*
 * Builds a ComposingItem from one config section. begin creates it, addEntry fills it, and finish
 * returns it. Three style keys each fetch "Style" plus the value from store 5, set the element
 * weight to the same number, and put it into a different slot: Back_Style the item,
 * Night_Back_Style the icon item, and Fore_Style the default item. X_Offset and Y_Offset go to the
 * group id and item id. Other keys are ignored.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ComposingItem;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class TextStyleParser extends AbstractParsedTask {
    /**
     * Item under construction, recreated by begin.
     */
    private ComposingItem style;

    @Override
    protected final Object finish() {
        return style;
    }

    @Override
    public final void begin() {
        style = new ComposingItem();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        Object item;
        if (key.equalsIgnoreCase("Back_Style")) {
            if(config!=null){
                // With no config the key is skipped. If a style is found but the value is not a
                // plain integer, Integer.valueOf throws.
                item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    style.setItem(element);
                }
            }
        } else if (key.equalsIgnoreCase("Night_Back_Style")) {
            if(config!=null){
                item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    style.setIconItem(element);
                }
            }
        } else if (key.equalsIgnoreCase("Fore_Style")) {
            if(config!=null){
                item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    style.setDefaultItem(element);
                }
            }
        } else if (key.equalsIgnoreCase("X_Offset")) {
            style.setGroupId(ValueParser.parseInt(value));
        } else if (key.equalsIgnoreCase("Y_Offset")) {
            style.setItemId(ValueParser.parseInt(value));
        }
        return true;
    }
}
