/*
 * Builds one KeyInfo layout-type entry from a Layout_TypeN section for the layout info parser.
 * begin creates it, addEntry fills it, and finish returns it. Slip_Status_Set names one or more
 * indexed sets, which are fetched from store 9 as int arrays. Other keys are copied directly or
 * parsed as integers.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.inputmethod.service.data.module.candidatelayout.KeyInfo;
import com.iflytek.inputmethod.service.data.parse.ValueParser;

public final class LayoutParser extends AbstractParsedTask {
    private KeyInfo layoutDetail;

    @Override
    protected final Object finish() {
        return layoutDetail;
    }

    @Override
    public final void begin() {
        layoutDetail = new KeyInfo();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Layout_List")) {
            int[] keyCodes = ValueParser.splitInts(value, ",");
            layoutDetail.setKeyCodes(keyCodes);
        } else if (name.equalsIgnoreCase("Preview_Image")) {
            layoutDetail.setCaption(value);
        }else if (name.equalsIgnoreCase("Slip_Status_Set")) {
            if (config != null) {
                int[] indexes = ValueParser.splitInts(value, ",");
                if (indexes != null && indexes.length > 0) {
                    for (int i = 0; i < indexes.length; i++) {
                        Object obj = config.getObject(9, "Slip_Status_Set" + indexes[i]);
                        if (obj != null) {
                            // Each array found is passed to setAltCodes in the listed order, so
                            // "1,2" passes Slip_Status_Set1 and then Slip_Status_Set2.
                            int[] altCodes = (int[]) obj;
                            layoutDetail.setAltCodes(altCodes);
                        }
                    }
                }
            }
        } else if (name.equalsIgnoreCase("ID")) {
            // ID becomes the weight, which LayoutInfoParser uses as the map key and as the default
            // index.
            layoutDetail.setWeight(ValueParser.parseInt(value));
        } else if (name.equalsIgnoreCase("Default")) {
            // Only the value 1 marks the layout as default. Any other integer clears the flag.
            layoutDetail.setEnabled(ValueParser.parseInt(value) == 1);
        } else if (name.equalsIgnoreCase("Name")) {
            layoutDetail.setLabel(value);
        }  else if (name.equalsIgnoreCase("DESCRIPTION")) {
            layoutDetail.setTag(value);
        }
        return true;
    }
}
