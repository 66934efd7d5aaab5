/*
 * Section counter for one AboutSettingView item. getCount is always 4. The footer count is 1
 * unless the item's count is 3; in that case it is 3 when userExperience is set and 4 when it is
 * not.
 */
package com.iflytek.inputmethod.setting.view.tab.download;

import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;

final class TabCountSource implements ItemCounter {
    final int index;
    final AboutSettingView host;

    TabCountSource(AboutSettingView host, int index) {
        this.host = host;
        this.index = index;
    }

    @Override
    public final int getCount() {
        return 4;
    }

    @Override
    public final int getFooterCount() {
        return ((ItemData) host.items.get(index)).count != 3 ? 1 : host.userExperience ? 3 : 4;
    }
}
