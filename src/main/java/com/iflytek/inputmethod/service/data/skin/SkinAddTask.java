/*
 * Registers a newly added skin archive after reading its theme info from the zip. A non-legacy
 * theme is stored as a skin-change entry, and may be applied or may switch the feature on. A
 * legacy theme is only announced. Each branch where the zip parses sends the local-add broadcast
 * carrying this path, and an unreadable zip leads to no action.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Intent;

import com.iflytek.inputmethod.service.data.module.skin.SkinChangeEntry;
import com.iflytek.inputmethod.service.data.module.theme.ThemeInfo;

import java.util.ArrayList;

final class SkinAddTask implements Runnable {
    final SkinChangeManager owner;
    final String skinPath;

    SkinAddTask(SkinChangeManager skinChangeManager, String skinPath) {
        this.owner = skinChangeManager;
        this.skinPath = skinPath;
    }

    @Override
    public final void run() {
        ThemeInfo loadFromZip = ThemeInfo.loadFromZip(this.skinPath);
        if (loadFromZip != null && !loadFromZip.isLegacyAndroidTheme()) {
            SkinChangeEntry createSkinData = SkinChangeDataManager.createSkinData(this.skinPath, loadFromZip, false);
            // If the feature is already on, downloaded skins already exist, or a change is
            // running, the entry is only stored and is not applied.
            if (this.owner.skinStore.isSkinChangeEnabled() || this.owner.skinDataManager.isExistSkinChangeData() || this.owner.isProcessing) {
                this.owner.skinDataManager.updateSkinChangeData(this.skinPath, createSkinData);
            } else if ("triggered_from_enable".equals(this.owner.triggerReason) && this.owner.isBackground) {
                this.owner.skinStore.setSkinChangeEnabled(true);
                this.owner.skinDataManager.updateSkinChangeData(this.skinPath, createSkinData);
                ArrayList arrayList = new ArrayList();
                arrayList.add(this.skinPath);
                Intent intent = new Intent("com.iflytek.inputmethod.addskin.local");
                intent.putExtra("key_local_add_skin_paths", arrayList);
                this.owner.context.sendBroadcast(intent);
                return;
            } else {
                // Otherwise the skin is applied at once. processSkinChange stores the entry
                // itself, and only when the install succeeds.
                this.owner.processSkinChange(createSkinData, this.owner.isBackground);
            }
            // The trim runs after storing, so the new entry counts toward the limit of 30.
            this.owner.skinDataManager.deleteLRUSkinChangeData();
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.skinPath);
            Intent intent = new Intent("com.iflytek.inputmethod.addskin.local");
            intent.putExtra("key_local_add_skin_paths", arrayList);
            this.owner.context.sendBroadcast(intent);
        } else if (loadFromZip != null && loadFromZip.isLegacyAndroidTheme()) {
            ArrayList arrayList = new ArrayList();
            arrayList.add(this.skinPath);
            Intent intent = new Intent("com.iflytek.inputmethod.addskin.local");
            intent.putExtra("key_local_add_skin_paths", arrayList);
            this.owner.context.sendBroadcast(intent);
        }
    }
}
