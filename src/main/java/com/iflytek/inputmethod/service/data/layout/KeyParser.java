/*
 * Builds one CandidateGroup describing a single key from a config section. begin creates it,
 * addEntry sets one property per entry, and finish returns it. Styles are resolved from store 5
 * under "Style" plus the number, and that number also becomes the element weight. Click,
 * LongPress, Left and Up entries fill gesture slots 0, 1, 2 and 3 with a parsed code, an input
 * text and a style. Fore_Style works differently: it holds a list of areas, and each area's
 * priority selects its own foreground style. Unrecognised keys are ignored.
 */
package com.iflytek.inputmethod.service.data.layout;

import android.graphics.Rect;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.input.view.display.common.CodeUtils;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateGroup;
import com.iflytek.inputmethod.service.data.module.candidatelayout.LayoutArea;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

import java.util.ArrayList;

public final class KeyParser extends AbstractParsedTask {
    /**
     * Key under construction, replaced on each begin.
     */
    private CandidateGroup key;

    @Override
    protected final Object finish() {
        return key;
    }

    @Override
    public final void begin() {
        key = new CandidateGroup();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Rect")) {
            Rect bounds = ValueParser.parseRect(value);
            key.setBounds(bounds);
        } else if (name.equalsIgnoreCase("Back_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    key.setItem(element);
                }
            }
        } else if (name.equalsIgnoreCase("Fore_Style")) {
            // ValueParser.parseItems turns the value into LayoutArea entries. For each entry, its
            // priority serves as both the style number and the weight, so an area with priority 4
            // gets "Style4". Areas with no matching style get no foreground here, but the whole
            // list is still stored.
            ArrayList<LayoutArea> list = ValueParser.parseItems(value);
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    Object item = config.getObject(5, "Style" + list.get(i).getPriority());
                    if (item != null) {
                        BaseElement element = (BaseElement) item;
                        element.setWeight(list.get(i).getPriority());
                        list.get(i).setForeground(element);
                    }
                }
                key.setItems(list);
            }
        } else if (name.equalsIgnoreCase("Mode")) {
            // Mode is a comma-separated int array stored whole as the inner padding. A null parse
            // result leaves the earlier value in place.
            int[] inner = ValueParser.splitInts(value, ",");
            if (inner != null) {
                key.setInnerPadding(inner);
            }
        } else if (name.equalsIgnoreCase("Click_Code")) {
            // Slot 0 is the click gesture and takes the code returned by CodeUtils.parseCode as
            // its type.
            key.setGroupType(0, CodeUtils.parseCode(value));
        } else if (name.equalsIgnoreCase("Click_Input")) {
            key.setGroupText(0, value);
        } else if (name.equalsIgnoreCase("Click_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    key.setGroupItem(0, element);
                }
            }
        } else if (name.equalsIgnoreCase("Click_Target")) {
            // Click_Target is parsed as an integer and stored through setDefaultStyle.
            key.setDefaultStyle(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Left_Code")) {
            // Slot 2 holds the Left gesture, slot 1 LongPress and slot 3 Up. The code, input and
            // style of one gesture must all use the same index.
            key.setGroupType(2, CodeUtils.parseCode(value));
        } else if (name.equalsIgnoreCase("Left_Input")) {
            key.setGroupText(2, value);
        } else if (name.equalsIgnoreCase("Left_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    key.setGroupItem(2, element);
                }
            }
        } else if (name.equalsIgnoreCase("LongPress_Code")) {
            key.setGroupType(1, CodeUtils.parseCode(value));
        } else if (name.equalsIgnoreCase("LongPress_Input")) {
            key.setGroupText(1, value);
        } else if (name.equalsIgnoreCase("LongPress_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    key.setGroupItem(1, element);
                }
            }
        } else if (name.equalsIgnoreCase("Up_Code")) {
            key.setGroupType(3, CodeUtils.parseCode(value));
        } else if (name.equalsIgnoreCase("Up_Input")) {
            key.setGroupText(3, value);
        } else if (name.equalsIgnoreCase("Up_Style")) {
            if(config!=null){
                Object item = config.getObject(5, "Style" + value);
                if (item != null) {
                    BaseElement element = (BaseElement) item;
                    element.setWeight(Integer.valueOf(value));
                    key.setGroupItem(3, element);
                }
            }
        } else if (name.equalsIgnoreCase("Key_Type")) {
            // Key_Type and Key_State are parsed as integers and stored through setGravity and
            // setFillColor respectively.
            key.setGravity(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Key_State")) {
            key.setFillColor(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("ID")) {
            key.setLayer(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("X_Offset")) {
            // X_Offset and Y_Offset go to the group id and item id, as in the other layout
            // parsers.
            key.setGroupId(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Y_Offset")) {
            key.setItemId(ValueParser.parseInt(value));
        }else if(name.equalsIgnoreCase("Extra_Mode")){
            // Extra_Mode is parsed like Mode but stored as the inner margin.
            int[] extraMode = ValueParser.splitInts(value, ",");
            if (extraMode != null) {
                key.setInnerMargin(extraMode);
            }
        }
        return true;
    }
}
