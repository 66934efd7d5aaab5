/*
 * Builds the ScreenConfig from the Layout_Info section. begin creates it, addEntry sets one field
 * per entry, and finish returns it. LayoutType_Num drives a loop that fetches each numbered layout
 * type from store 8 and files it under its weight. Unlike the other parsers here, addEntry returns
 * false for keys it does not recognise.
 */
package com.iflytek.inputmethod.service.data.layout;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.candidatelayout.KeyInfo;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;

public final class LayoutInfoParser extends AbstractParsedTask {
    private ScreenConfig info;

    @Override
    protected final Object finish() {
        return info;
    }

    @Override
    public final void begin() {
        info = new ScreenConfig();
    }

    @Override
    protected final boolean addEntry(String name, String value) {
        if (name.equalsIgnoreCase("Author")) {
            info.setLabel(value);
        } else if (name.equalsIgnoreCase("Default_Res")) {
            info.setDefaultResolution(value);
        } else if (name.equalsIgnoreCase("Platform")) {
            info.setName(value);
        } else if (name.equalsIgnoreCase("Version")) {
            // Version is parsed as a float through NumberUtils and stored as the scale.
            info.setScale(NumberUtils.parseFloatOrZero(value));
        } else if (name.equalsIgnoreCase("Resolution")) {//分辨率
            // Resolutions are split on commas with StringUtils.splitWithEscape.
            String[] resolution = StringUtils.splitWithEscape(value, ',');
            info.setResolutions(resolution);
        } else if (name.equalsIgnoreCase("LayoutType_Num")) {
            if(config!=null){
                int num = Integer.valueOf(value);
                // Indexes run from 1 to num inclusive, so num 3 loads Layout_Type1 through
                // Layout_Type3. Each is stored under its weight, which is its ID. A layout marked
                // Default sets the default index, and if several are marked, the last one wins.
                for (int i = 1; i < num + 1; i++) {
                    Object item = config.getObject(8, "Layout_Type" + i);
                    if (item != null) {
                        KeyInfo layout = (KeyInfo) item;
                        info.putLayout(layout.getWeight(), layout);
                        if (layout.isEnabled()) info.setDefaultIndex(layout.getWeight());
                    }
                }
            }
        } else {
            return false;
        }
        return true;
    }
}
