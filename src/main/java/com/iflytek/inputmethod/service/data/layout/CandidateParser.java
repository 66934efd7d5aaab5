/*
 * Builds the root candidate layout from one config section. begin makes a new RootLayout, each
 * addEntry call sets one property, and finish returns it. Style entries are looked up in store 5
 * as "Style" plus the value. Keyboard and Cand entries fetch already-parsed group layouts from
 * store 2 by name and place them as the left and right groups. A lookup is skipped when no config
 * is attached, and nothing is set when the lookup finds nothing.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.graphics.Rect;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.GroupLayout;
import com.iflytek.inputmethod.service.data.module.candidatelayout.RootLayout;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class CandidateParser extends AbstractParsedTask {
    /**
     * Created by begin and filled in place by addEntry.
     */
    private RootLayout candidate;

    @Override
    protected final Object finish() {
        return candidate;
    }

    @Override
    public final void begin() {
        candidate = new RootLayout();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Rect")) {
            Rect bounds = ValueParser.parseRect(value);
            candidate.setBounds(bounds);
        } else if (name.equalsIgnoreCase("Back_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    // The style number also becomes the element's weight, so value 7 fetches
                    // "Style7" with weight 7.
                    element.setWeight(Integer.valueOf(value));
                    candidate.setItem(element);
                }
            }
        } else if (name.equalsIgnoreCase("Keyboard")) {
            if(config!=null){
                // A value of 1 fetches "Keyboard1" from store 2. The result is cast to GroupLayout
                // and becomes the left group.
                Object item = config.getObject(2, "Keyboard"
                        + value);
                if (item != null) {
                    GroupLayout keyboard = (GroupLayout) item;
                    candidate.setLeftGroup(keyboard);
                }
            }
        } else if (name.equalsIgnoreCase("Cand")) {
            if(config!=null){
                // In the same way, "Cand" plus the value is fetched from store 2 and becomes the
                // right group.
                Object item = config.getObject(2, "Cand"
                        + value);
                if (item != null) {
                    GroupLayout cand = (GroupLayout) item;
                    candidate.setRightGroup(cand);
                }
            }
        } else if (name.equalsIgnoreCase("HCR")) {
            // HCR and the keys below are parsed as single integers. HCR_RECT is parsed as a
            // rectangle and set as the clip rect.
            candidate.setState(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("HCR_RECT")) {
            candidate.setClipRect(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("ID")) {
            candidate.setLayer(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("X_Offset")) {
            // X_Offset is stored through setGroupId and Y_Offset through setItemId.
            candidate.setGroupId(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Y_Offset")) {
            candidate.setItemId(ValueParser.parseInt(value));
        }
        return true;
    }
}
