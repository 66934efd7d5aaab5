/*
 * Task that builds a CustomCandConfig from key/value entries: begin creates an empty config,
 * addEntry fills it, and finish returns it, so begin must run before any addEntry. Keys match
 * case-insensitively. DEFAULT_RES is accepted but ignored, RESOLUTION is split on commas with
 * escapes honoured, VERSION is decoded to an int, and any other key returns false. The path is
 * never set by this parser.
 */
package com.iflytek.inputmethod.service.data.module.customcand;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;

public final class CustomCandConfigParser extends BaseTask {
    /**
     * 配置信息。
     */
    private CustomCandConfig config;

    @Override
    protected final Object finish() {
        return config;
    }

    @Override
    protected final void begin() {
        config = new CustomCandConfig();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        if (key.equalsIgnoreCase("DEFAULT_RES")) {
            return true;
        } else if (key.equalsIgnoreCase("RESOLUTION")) {
            String[] components = StringUtils.splitWithEscape(value, ',');
            config.setResolutions(components);
        } else if (key.equalsIgnoreCase("VERSION")) {
            int version = NumberUtils.decodeInt(value);
            config.setVersion(version);
        } else {
            return false;
        }
        return true;
    }

}
