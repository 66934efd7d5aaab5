/*
 * Builds a GroupLayout for a keyboard from one config section. begin creates it, addEntry fills
 * it, and finish returns it. Besides its own bounds and background style, it pulls in
 * already-parsed children by index range: keys from store 4 as "Key" plus n, and list items from
 * store 3 as "List" plus n.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.graphics.Rect;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateGroup;
import com.iflytek.inputmethod.service.data.module.candidatelayout.GroupLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ItemLayout;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class KeyboardParser extends AbstractParsedTask {
    /**
     * Keyboard under construction, recreated by begin.
     */
    private GroupLayout keyboard;

    @Override
    protected final Object finish() {
        return keyboard;
    }

    @Override
    public final void begin() {
        keyboard = new GroupLayout();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Rect")) {
            Rect bounds = ValueParser.parseRect(value);
            keyboard.setBounds(bounds);
        } else if (name.equalsIgnoreCase("Back_Style")) {
            Object item = config.getObject(5, "Style" + value);
            if (item != null) {
                BaseElement element = (BaseElement) item;
                element.setWeight(Integer.valueOf(value));
                keyboard.setItem(element);
            }
        } else if (name.equalsIgnoreCase("Key_Num_Range")) {
            // The value must give two integers, start and end, and the range includes both ends:
            // "3,5" loads Key3, Key4 and Key5 in that order. Indexes with no stored key are
            // skipped.
            int[] keyRange = ValueParser.splitInts(value, ",");
            for (int i = keyRange[0]; i < keyRange[1] + 1; i++) {
                Object key = config.getObject(4,
                        "Key" + i);
                if (key != null) {
                    CandidateGroup candidateGroup = (CandidateGroup) key;
                    keyboard.addChild(candidateGroup);
                }
            }
        } else if (name.equalsIgnoreCase("List_Num_Range")) {
            // The same inclusive range rule applies to list items, so "1,2" adds List1 and List2
            // as ItemLayouts.
            int[] keyRange = ValueParser.splitInts(value, ",");
            for (int i = keyRange[0]; i < keyRange[1] + 1; i++) {
                Object key = config.getObject(3, "List"
                        + i);
                if (key != null) {
                    ItemLayout itemLayout = (ItemLayout) key;
                    keyboard.addItem(itemLayout);
                }
            }
        } else if (name.equalsIgnoreCase("ID")) {
            // ID, X_Offset and Y_Offset are stored as the layer, group id and item id.
            keyboard.setLayer(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("X_Offset")) {
            keyboard.setGroupId(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Y_Offset")) {
            keyboard.setItemId(ValueParser.parseInt(value));
		}
        return true;
    }
}
