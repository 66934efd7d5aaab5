/*
 * Maps a download type to a fixed plugin id string: type 3 and type 4 each have their own id, and
 * any other type yields null.
 */
package com.iflytek.inputmethod.update;

public final class PluginTypeMapper {
    public static String getPluginId(final int downLoadType) {
        String pluginId = null;

        switch (downLoadType) {
            case 3:
                pluginId = "664afd9d-d19f-4312-86b9-92d9b49dac19";
                break;
            case 4:
                pluginId = "1d407070-f989-44e3-81a1-4c2dfaa28b09";
                break;
            default:
                break;
        }
        return pluginId;
    }
}
