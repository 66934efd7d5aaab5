/*
 * Parses the SUPPORT entry of a custom candidate config into a CustomCandData. begin creates a
 * fresh result. The SUPPORT value is split on commas, and each name is resolved through config
 * object id 14 into an item list in order. finish returns the result.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import com.iflytek.common.cache.task.AbstractParsedTask;
import com.iflytek.common.util.basic.StringUtils;

import java.util.ArrayList;

public final class CustomCandLoader extends AbstractParsedTask {
    private CustomCandData candData;

    @Override
    protected final Object finish() {
        return this.candData;
    }

    @Override
    public final void begin() {
        this.candData = new CustomCandData();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        boolean parsed = false;
        // Only SUPPORT counts as handled and other keys return false; SUPPORT is handled even when
        // its value splits into nothing, which leaves the items unset.
        if (key.equals("SUPPORT")) {
            String[] supports = StringUtils.splitWithEscape(value, ',');
            if (supports != null && supports.length > 0) {
                ArrayList<CustomCandData.CustomCandItem> items = new ArrayList<CustomCandData.CustomCandItem>(supports.length);
                for (String support : supports) {
                    items.add((CustomCandData.CustomCandItem) this.config.getObject(14, support));
                }

                this.candData.setItems(items);
            }

            parsed = true;
        }

        return parsed;
    }
}
