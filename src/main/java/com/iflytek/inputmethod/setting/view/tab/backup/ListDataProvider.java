/*
 * Serves the tab's rows to the list adapters by reading DataBackupTab.entries by position. On each
 * call it works out a row's enabled state, style flags and summary from the current settings.
 * Nothing is cached, so a list refresh picks up changed switches, backup times and the contact
 * sync time.
 */
package com.iflytek.inputmethod.setting.view.tab.backup;

import android.text.TextUtils;

import com.iflytek.common.util.date.DateUtil;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.smartisan.R;

final class ListDataProvider implements NamedSectionSource {
    final DataBackupTab owner;

    ListDataProvider(DataBackupTab dataBackupTab) {
        owner = dataBackupTab;
    }

    @Override
    public final int getCount() {
        if (owner.entries == null || owner.entries.isEmpty())
            return 0;
        return owner.entries.size();
    }

    /**
     * Recover rows are enabled only when a matching backup exists. Rows 8, 9 and 10 follow the
     * switch toggled by the type 7 row, so turning that switch off disables all three. Position
     * must lie within entries.
     */
    @Override
    public final boolean isEnabled(int position) {
        if (owner.entries == null || owner.entries.isEmpty())
            return false;
        ListEntry entry = owner.entries.get(position);
        if (entry.type == 3)
            return owner.hasBackup();
        if (entry.type == 5)
            return owner.hasSettingsBackup();
        if (entry.type == 8 || entry.type == 9 || entry.type == 10) {
            return owner.isEnglishCapitalizeEnabled();
        }
        return true;
    }

    @Override
    public final IconItem getIconItem(int position) {
        return null;
    }

    @Override
    public final Object getItem(int position) {
        if (owner.entries == null || owner.entries.isEmpty())
            return null;
        return owner.entries.get(position);
    }

    /**
     * Packs a style code and a disabled bit into one int. The three switch rows get 3 when on and
     * 4 when off, other rows get 1, and 256 is added when the row is disabled. For example, an
     * auto sync row that is off and disabled gives 256 | 4 = 260. This method does not check
     * whether entries is null.
     */
    @Override
    public final ItemCounter getSection(int position) {
        int style = 3;
        int type = owner.entries.get(position).type;
        if (type == 6) {
            if (!owner.isAutoBackupEnabled()) {
                style = 4;
            } else {
                style = 3;
            }
        } else if (type == 7) {
            if (!owner.isEnglishCapitalizeEnabled()) {
                style = 4;
            }
        } else if (type == 9) {
            if (!owner.isAutoSyncEnabled()) {
                style = 4;
            }
        } else {
            style = 1;
        }
        int disabledFlag;
        if (!isEnabled(position)) {
            disabledFlag = 256;
        } else {
            disabledFlag = 0;
        }
        return new ListItemStyle(this, disabledFlag | style);
    }

    @Override
    public final String getTitle(int position) {
        if (owner.entries == null || owner.entries.isEmpty())
            return null;
        return owner.entries.get(position).title;
    }

    /**
     * Picks each row's second line by entry type; null means the row has no summary.
     */
    @Override
    public final String getSectionName(int position) {
        String summary = null;
        if (owner.entries == null || owner.entries.isEmpty())
            return null;
        switch (owner.entries.get(position).type) {
            case 1:
                return owner.getWelcomeSummary();
            case 2:
                // Backup rows show the prefix and the stored time only after a backup exists;
                // otherwise they have no summary.
                if (owner.hasBackup()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(owner.context.getString(R.string.setting_dictionary_auto_backup_time_summary));
                    builder.append(owner.getBackupTime());
                    summary = builder.toString();
                }
                return summary;
            // Recover rows show the "not recover" text only when there is nothing to restore.
            case 3:
                if (!owner.hasBackup())
                    return owner.context.getString(R.string.setting_settings_not_recover);
                return null;
            case 4:
                if (owner.hasSettingsBackup()) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(owner.context.getString(R.string.setting_dictionary_settings_backup_time_summary));
                    builder.append(owner.getSettingsBackupTime());
                    summary = builder.toString();
                }
                return summary;
            case 5:
                if (!owner.hasSettingsBackup())
                    return owner.context.getString(R.string.setting_settings_not_recover);
                return null;
            // Both switch rows always show the same Wi-Fi note, whatever their state.
            case 6:
            case 9:
                return owner.context.getString(R.string.open_wifi);
            case 7:
                if (owner.isEnglishCapitalizeEnabled())
                    return owner.context.getString(R.string.settings_english_capitalize_enabled_summary);
                return owner.context.getString(R.string.settings_english_capitalize_disabled_summary);
            // A null callback or missing user id never matches, and a stored time of 0 also counts
            // as not synced; in each of these cases the not-synced text is returned.
            case 8: {
                boolean synced = false;
                long syncTime = 0L;
                String syncedUserId = owner.mainService.getStringSetting(20512);
                if (!TextUtils.isEmpty(syncedUserId)) {
                    DeviceInfoProvider provider = owner.externalService.getCallback();
                    // Only show the sync time when it belongs to the current user.
                    if (syncedUserId.equals(provider != null ? provider.getUserId() : null)
                            && (syncTime = owner.mainService.getLongSetting(12289)) != 0L) {
                        synced = true;
                    }
                }
                if (synced) {
                    StringBuilder builder = new StringBuilder();
                    builder.append(owner.context.getString(R.string.setting_syn_message_summary));
                    builder.append(DateUtil.formatDate("yyyy-MM-dd HH:mm", syncTime));
                    return builder.toString();
                }
                return owner.context.getString(R.string.setting_donnot_syn_contact);
            }
            case 10:
                return owner.context.getString(R.string.setting_speech_eidt_personal_dictionary);
            default:
                return null;
        }
    }
}
