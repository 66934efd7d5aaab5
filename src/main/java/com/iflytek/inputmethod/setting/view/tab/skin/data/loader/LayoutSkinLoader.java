/*
 * Builds layout entries from the ScreenConfig that LayoutInfoLoader returns and emits one
 * SettingLayoutData per layout from a TaskRunner task. Only loadItems does work; the user, current
 * and downloaded hooks are empty, so a load is the layout list followed by status 1.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

import android.content.Context;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.data.layout.LayoutInfoLoader;
import com.iflytek.inputmethod.service.data.module.candidatelayout.KeyInfo;
import com.iflytek.inputmethod.service.data.module.candidatelayout.ScreenConfig;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.SkinDataListener;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SettingLayoutData;

import java.util.ArrayList;

public final class LayoutSkinLoader extends BaseSkinLoader {
    public LayoutSkinLoader(Context context, SkinDataListener listener) {
        super(context, listener);
    }

    @Override
    protected final void scheduleLoad() {
        // Clears cancelled and currentFound before the new task is queued, so the loader can be
        // restarted after a cancel.
        resetState();
        pendingTask = new LayoutLoadTask(this);
        TaskRunner.execute(pendingTask);
    }

    @Override
    protected final void loadItems() {
        Context context = this.context;
        ScreenConfig screenConfig = new LayoutInfoLoader(context).loadLayoutInfo();
        // A null config or a null layout list emits nothing, and status 1 still follows unless the
        // load was cancelled.
        if (screenConfig != null) {
            ArrayList<KeyInfo> layouts = screenConfig.getLayouts();
            if (layouts != null) {
                for (KeyInfo currentInfo : layouts) {
                    if (currentInfo != null) {
                        SettingLayoutData item = new SettingLayoutData();
                        // The id is the weight as decimal text; for example, weight 3 gives id
                        // "3".
                        item.setId(Integer.toString(currentInfo.getWeight()));
                        item.setName(currentInfo.getLabel());
                        item.setSummary(currentInfo.getTag());
                        item.setType(277);
                        // A cancel stops delivery but not the loop: the remaining items are still
                        // built, just not sent.
                        if (!(this.listener == null || this.cancelled)) {
                            this.listener.onSkinDataLoaded(item);
                        }
                    }
                }
            }
        }
    }

    @Override
    protected final void loadUserSkins() {
    }

    @Override
    protected final void checkCurrentSkin() {
    }

    @Override
    protected final void loadDownloadedSkins() {
    }
}
