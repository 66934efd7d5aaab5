/*
 * Builds one SingleLayerSet from a widget section: Fore_Style resolves "Style" + id in task 5 into
 * the widget's layer, and ID sets the index that WidgetSetParser later uses as the widget's key.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * Single widget loader.
 */
public final class WidgetParser extends AbstractParsedTask {
    SingleLayerSet widget;

    @Override
    protected final Object finish() {
        return widget;
    }

    @Override
    public final void begin() {
        widget = new SingleLayerSet();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Fore_Style")) {
        	// Nothing is stored when task 5 has no style under the key; the id is parsed with
        	// Integer.valueOf, so a non-numeric id with a cached style throws
        	// NumberFormatException.
        	Object object = config.getObject(5, 
        			"Style" + value);
            if (object != null) {
            	BaseElement element = (BaseElement) object;
                element.setWeight(Integer.valueOf(value).intValue());
                widget.setLayer(element);
            }
        } else if (name.equalsIgnoreCase("ID")) {
            widget.setIndex(ValueParser.parseInt(value));
        }
        return true;
    }
}
