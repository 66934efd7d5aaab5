/*
 * Read-only view of MoreSettingTab.items that serves as the row source for the tab's
 * OneLineAdapter. Every lookup reads the host's list directly, so titles, items and the count
 * always match its current contents.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.SectionSource;

final class MoreListAdapterSource implements SectionSource {
    final MoreSettingTab host;

    MoreListAdapterSource(MoreSettingTab host) {
        this.host = host;
    }

    @Override
    public final String getTitle(int index) {
        return ((MoreEntry) host.items.get(index)).title;
    }

    @Override
    public final Object getItem(int index) {
        return host.items.get(index);
    }

    @Override
    public final int getCount() {
        return host.items.size();
    }

    @Override
    public final IconItem getIconItem(int index) {
        MoreEntry entry = (MoreEntry) host.items.get(index);
        // Wraps the entry in a new MoreListItemView on each call so the adapter can read its icon.
        return new MoreListItemView(this, entry);
    }

    @Override
    public final ItemCounter getSection(int index) {
        // No section counter is supplied for any row.
        return null;
    }

    @Override
    public final boolean isEnabled(int index) {
        return true;
    }
}
