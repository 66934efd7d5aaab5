/*
 * Collects up to three styles for a SkinLayoutSet. Each of Back_Style, Key_Back_Style and
 * Key_Fore_Style names a style id, which is looked up as "Style" + id in task 5 and stored as the
 * item, the secondary layer or the primary layer. begin must run first to create the set that
 * finish returns, and other names are ignored.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SkinLayoutSet;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

/**
 * Style config loader.
 */
public final class KeyStyleParser extends AbstractParsedTask {
    private SkinLayoutSet layoutSet;

    @Override
    protected final Object finish() {
        return layoutSet;
    }

    @Override
    public final void begin() {
        layoutSet = new SkinLayoutSet();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Back_Style")) { // Style ID
            // Without a config, or when nothing is cached under the key, the entry is skipped and
            // that layer keeps its previous value.
            if (config != null) {
            	Object object = config.getObject(5,
                		"Style" + value);
                if (object != null) {
                    BaseElement style = (BaseElement) object;
                    // The weight comes from Integer.valueOf, so a non-numeric id throws
                    // NumberFormatException, but only once a cached style has been found.
                    style.setWeight(Integer.valueOf(value).intValue());
                    layoutSet.setItem(style);
                }
            }
        } else if (name.equalsIgnoreCase("Key_Back_Style")) {
            if (config != null) {
            	Object object = config.getObject(5,
                		"Style" + value);
                if (object != null) {
                    BaseElement style = (BaseElement) object;
                    style.setWeight(Integer.valueOf(value).intValue());
                    layoutSet.setSecondaryLayer(style);
	            }
            }
        } else if (name.equalsIgnoreCase("Key_Fore_Style")) {
            if (config != null) {
            	Object object = config.getObject(5,
                		"Style" + value);
                if (object != null) {
                	BaseElement style = (BaseElement) object;
                    style.setWeight(Integer.valueOf(value).intValue());
                    layoutSet.setPrimaryLayer(style);
                }
            }
        }
        return true;
    }
}
