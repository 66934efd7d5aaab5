/*
 * Builds one ItemLayout from the name/value entries of a layout section: begin creates the object,
 * addEntry maps each recognised name onto one of its setters, and finish returns that same object.
 * Style ids are resolved through the style task, and a key range pulls already parsed
 * CandidateGroup objects from task 4 and adds them as children. Names are matched
 * case-insensitively, and unknown names are ignored.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.service.data.module.candidatelayout.CandidateGroup;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ItemLayout;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

/**
 * Keyboard layout
 */
public class ItemLayoutParser extends AbstractParsedTask {
    /**
     * Created fresh by begin and filled by addEntry, so addEntry must not run before begin.
     */
    protected ItemLayout layout;

    @Override
    protected final Object finish() {
        return layout;
    }

    @Override
    public void begin() {
        layout = new ItemLayout();
    }
    
    /**
     * Returns the task that holds the style entries.
     */
    protected int getTask() {
        // LayoutDataParser registers its style parser as task 5; a subclass can override this to
        // read styles from another task.
        return 5;
    }

    /**
     * Load a style from the cache by its id.
     */
    private BaseElement loadStyle(String id) {
        // Returns null when there is no config or when the style task has nothing under "Style" +
        // id; for id "12" the key is "Style12".
        if (config != null) {
            Object object = config.getObject(getTask(), "Style" + id);
            if (object != null) {
                BaseElement style = (BaseElement) object;
                style.setWeight(NumberUtils.decodeInt(id));
                return style;
            }
        }
        return null;
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        // A null from loadStyle is passed to the setter unchanged.
        if (name.equalsIgnoreCase("Back_Style")) { // Style ID
            BaseElement style = loadStyle(value);
            layout.setItem(style);
        } else if (name.equalsIgnoreCase("Key_Back_Style")) {
            BaseElement style = loadStyle(value);
            layout.setBackground(style);
        } else if (name.equalsIgnoreCase("Key_Fore_Style")) {
            BaseElement style = loadStyle(value);
            layout.setForeground(style);
        } else if (name.equalsIgnoreCase("Rect")) {
            // Rect, Line_Margin, Padding, Key_Margin and Key_Padding all go through
            // ValueParser.parseRect, and each result lands in the setter paired with it here.
            layout.setBounds(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("Layout_Type")) {
            // The layout is visible only when the number is 0: "0" gives true and "2" gives false;
            // a non-numeric value makes Integer.valueOf throw NumberFormatException.
            layout.setVisible((Integer.valueOf(value).intValue() == 0));
        } else if (name.equalsIgnoreCase("Key_Num")) {
            layout.setMode(Integer.valueOf(value).intValue());
        } else if (name.equalsIgnoreCase("Line_Length")) {
            layout.setIconIndex(Integer.valueOf(value));
        } else if (name.equalsIgnoreCase("Texts")) {
            layout.setLabels(ValueParser.splitEscaped(value, ','));
        } else if (name.equalsIgnoreCase("Line_Style")) {
            BaseElement style = loadStyle(value);
            layout.setOverlay(style);
        } else if (name.equalsIgnoreCase("Line_Margin")) {
            layout.setPadding(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("Top_Style")) {
            BaseElement style = loadStyle(value);
            layout.setNormalDrawable(style);
        } else if (name.equalsIgnoreCase("Bottom_Style")) {
            BaseElement style = loadStyle(value);
            layout.setSelectedDrawable(style);
        } else if (name.equalsIgnoreCase("List_Type")) {
            layout.setType(Integer.valueOf(value).intValue());
        } else if (name.equalsIgnoreCase("Padding")) {
            layout.setMargin(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("Key_Margin")) {
            layout.setTouchPadding(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("Key_Padding")) {
            layout.setContentPadding(ValueParser.parseRect(value));
        } else if (name.equalsIgnoreCase("Mode")) {
            // The sizes are replaced only when splitInts returns an array; otherwise any earlier
            // value stays.
            int[] sizes = ValueParser.splitInts(value, ",");
        	if(sizes != null) {
        		layout.setSizes(sizes);
        	}
        } else if (name.equalsIgnoreCase("Extra_Mode")) {
            int[] codes = ValueParser.splitInts(value, ",");
            if(codes != null) {
            	layout.setCodes(codes);
            }
        } else if (name.equalsIgnoreCase("Key_Num_Range")) {
        	int[] range = ValueParser.splitInts(value, ",");
        	// Both bounds are inclusive: "1,3" looks up Key1, Key2 and Key3 in task 4, where
        	// LayoutDataParser registers KeyParser. Keys with no cached object are skipped, and
        	// children are added in ascending key order.
        	for (int i=range[0]; i<range[1]+1; ++i) {
        		 Object object = config.getObject(4, "Key" + i);
        		 if (object != null) {
					CandidateGroup group = (CandidateGroup) object;
					layout.addChild(group);
				}
        	}
        } else if (name.equalsIgnoreCase("ID")) {
            layout.setLayer(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("X_Offset")) {
            layout.setGroupId(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Y_Offset")) {
            layout.setItemId(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Key_X_Offset")) {
            layout.setLeftOffset(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Key_Y_Offset")) {
            layout.setRightOffset(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Key_Padding_X_offset")) {
            layout.setTopOffset(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Key_Padding_Y_offset")) {
            layout.setBottomOffset(ValueParser.parseInt(value));
        }
        // Every entry is accepted, including names not handled above.
        return true;
    }
}
