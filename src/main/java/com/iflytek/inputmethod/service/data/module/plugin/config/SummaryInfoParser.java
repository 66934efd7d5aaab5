/*
 * Fills a PluginSummary from a plugin's SUMMARY_INFO section: begin creates a new summary,
 * addEntry maps each known key to a setter, and finish returns the object. begin must run before
 * addEntry, because addEntry writes into the object begin made.
 */
package com.iflytek.inputmethod.service.data.module.plugin.config;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.basic.StringUtils;
import com.iflytek.inputmethod.service.data.module.plugin.PluginSummary;

/**
 * 插件概要信息解析器，解析结果为插件概要信息的结果对象。
 */
public final class SummaryInfoParser extends BaseTask {

    private PluginSummary summary;

    public SummaryInfoParser() {
    }

    @Override
    protected final void begin() {
        summary = new PluginSummary();
    }

    @Override
    protected final boolean addEntry(String key, String value) {
        // Keys match case-insensitively, so "APPMiNVER" also matches "APPMINVER". Several keys go
        // to setters with other names, e.g. AUTHOR to setExtraInfo, DESCRIPTION to setIconUrl,
        // ICON to setBackupUrl and MENUSHORTCUTNAME to setDescription.
        if (key.equalsIgnoreCase("AUTHOR")) { //$NON-NLS-1$
            summary.setExtraInfo(value);

        } else if (key.equalsIgnoreCase("APPMiNVER")) { //$NON-NLS-1$
            summary.setMinAppVersion(NumberUtils.decodeInt(value));

        } else if (key.equalsIgnoreCase("DESCRIPTION")) { //$NON-NLS-1$
            summary.setIconUrl(value);

        } else if (key.equalsIgnoreCase("ID")) { //$NON-NLS-1$
            summary.setPluginId(value);

        } else if (key.equalsIgnoreCase("NAME")) { //$NON-NLS-1$
            summary.setPluginName(value);

        } else if (key.equalsIgnoreCase("VERTION")) { //$NON-NLS-1$
            // VERTION and VERSION both set the plugin version. If a section has both, the one
            // passed to addEntry last wins.
            summary.setPluginVersion(NumberUtils.decodeInt(value));

        } else if (key.equalsIgnoreCase("VERSION")) { //$NON-NLS-1$
            summary.setPluginVersion(NumberUtils.decodeInt(value));

        } else if (key.equalsIgnoreCase("APILEVEL")) { //$NON-NLS-1$
        	// The decoded APILEVEL integer is stored as the file size.
        	summary.setFileSize(NumberUtils.decodeInt(value));
        	
        } else if (key.equalsIgnoreCase("ICON")) { //$NON-NLS-1$
            summary.setBackupUrl(value);

        } else if (key.equalsIgnoreCase("SHORTCUTINMENU")) { //$NON-NLS-1$
            summary.setSelected(NumberUtils.parseBoolean(value));

        } else if (key.equalsIgnoreCase("MENUSHORTCUTNAME")) { //$NON-NLS-1$
            summary.setDescription(value);

        } else if (key.equalsIgnoreCase("MENUSHORTCUTICON")) { //$NON-NLS-1$
            summary.setMenuIconPath(value);

        } else if (key.equalsIgnoreCase("SHORTCUTINSETTING")) { //$NON-NLS-1$
            summary.setHidden(NumberUtils.parseBoolean(value));

        } else if (key.equalsIgnoreCase("SETTINGSHORTCUTICON")) { //$NON-NLS-1$
            summary.setResourcePath(value);

        } else if (key.equalsIgnoreCase("RESOLUTION")) { //$NON-NLS-1$
            // RESOLUTION is split at ',' into the screen sizes, e.g. "a,b" gives a and b.
            // DEFAULT_RES is kept as a raw string.
            summary.setScreenSizes(StringUtils.splitWithEscape(value, ','));

        } else if (key.equalsIgnoreCase("DEFAULT_RES")) { //$NON-NLS-1$
            summary.setRawScreenSize(value);

        } else if (key.equalsIgnoreCase("LOADSO")) { //$NON-NLS-1$
        	// LOADSO sets locked and SHOWMGR sets available, both parsed as booleans. PROTOCL is
        	// decoded as an integer display type.
        	summary.setLocked(NumberUtils.parseBoolean(value));

		} else if (key.equalsIgnoreCase("SHOWMGR")) { //$NON-NLS-1$
        	summary.setAvailable(NumberUtils.parseBoolean(value));

		} else if (key.equalsIgnoreCase("PROTOCL")) { //$NON-NLS-1$
        	summary.setDisplayType(NumberUtils.decodeInt(value));
        	
        } else {
            // Unknown keys return false and leave the summary unchanged.
            return false;
        }
        
        return true;
    }

    @Override
    protected final Object finish() {
        return summary;
    }

}
