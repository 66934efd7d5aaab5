/*
 * Task that builds one CustomCandItem from key/value entries: begin creates a fresh item, addEntry
 * sets one field per recognised key, and finish returns the item, so begin must run before any
 * entries arrive. Keys match case-insensitively. Numeric values go through NumberUtils.decodeInt
 * and SELECT goes through parseBoolean. An unknown key returns false.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

/**
 * 自定义候选项解析。
 */
public final class CustomCandItemParser extends AbstractParsedTask {
    /**
     * 自定义候选项。
     */
    private CustomCandData.CustomCandItem item;

    @Override
    protected Object finish() {
        return item;
    }

    @Override
    public void begin() {
        item = new CustomCandData.CustomCandItem();
    }

    @Override
    protected boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("KEYCODE")) {
            item.setKeyCode(NumberUtils.decodeInt(value));
        } else if (key.equalsIgnoreCase("TYPE")) {
            item.setType(NumberUtils.decodeInt(value));
        } else if (key.equalsIgnoreCase("PLUGIN_ID")) {
            item.setPluginId(value);
        } else if (key.equalsIgnoreCase("NAME")) {
            item.setName(value);
        } else if (key.equalsIgnoreCase("DESC")) {
            item.setDesc(value);
        } else if (key.equalsIgnoreCase("SELECT")) {
            item.setSelect(NumberUtils.parseBoolean(value));
        } else if (key.equalsIgnoreCase("ID")) {
            item.setId(NumberUtils.decodeInt(value));
        } else if (key.equalsIgnoreCase("LONG_PRESS")) {
            item.setLongCode(NumberUtils.decodeInt(value));
        } else if (key.equalsIgnoreCase("STYLE")) {
            // Each comma-separated name is prefixed with STYLE and looked up through the inherited
            // config; for example, "a,b" looks up STYLEa and STYLEb. A name with no match leaves a
            // null slot, which loadStyle and loadCandidate tolerate.
            String[] components = StringUtils.splitWithEscape(value, ',');
            // An empty value is accepted but leaves the item's styles unset.
            if (components == null || components.length <= 0) {
                return true;
            }
            BaseElement[] styles = new BaseElement[components.length];
            for (int i = 0; i < components.length; ++i) {
                styles[i] = (BaseElement) config.getObject(5, "STYLE" + components[i]);
                if(styles[i] != null)
                {
                    // Found styles get element id 2, which applyStyle later passes to
                    // getResourceName when it builds the subtitle.
                    styles[i].setElementId(2);
                }
            }
            item.setStyles(styles);
        } else
            return false;
        return true;
    }
}
