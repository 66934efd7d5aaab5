/*
 * Gathers several widgets into a SparseArray keyed by each widget's index: a Widget_Set entry
 * lists names split on commas, and each name is looked up unchanged in task 29.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.util.SparseArray;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.SingleLayerSet;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * Multiple widgets parser.
 */
public final class WidgetSetParser extends AbstractParsedTask {
    SparseArray<SingleLayerSet> widgets;

    @Override
    protected final Object finish() {
        return widgets;
    }

    @Override
    public final void begin() {
        widgets = new SparseArray<SingleLayerSet>();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Widget_Set")) {
        	String[] sets = ValueParser.splitEscaped(value, ',');
        	// A null or empty list, or a missing config, adds nothing.
        	if (sets != null && sets.length > 0) {
            	if (config != null) {
            		for (int i=0; i<sets.length; ++i) {
                		Object object = config.getObject(29, 
                    			sets[i]);
    	                if (object != null) {
	                		SingleLayerSet widget = (SingleLayerSet) object;
	                		// Names whose lookup returns null are skipped; when two widgets share
	                		// an index only the later one remains, since SparseArray.put replaces
	                		// the earlier entry.
	                		widgets.put(widget.getIndex(), widget);
	                	}
            		}
            	}
        	}
        }
        return true;
    }
}
