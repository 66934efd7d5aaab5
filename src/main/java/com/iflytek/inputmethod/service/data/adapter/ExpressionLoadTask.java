/*
 * Rebuilds the expression list from stored records on a worker thread. With no stored records it
 * runs a full reload and returns early. Otherwise it keeps the record with the bundled id only for
 * versions in (2.0, 3.0] whose file is present, keeps any other record only when its file is
 * available, and removes every rejected record from storage. If the bundled record was not kept it
 * tries the other loaders, then either posts the kept list or rebuilds everything from path.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;

import java.util.ArrayList;
import java.util.List;

final class ExpressionLoadTask implements Runnable {

    final EmojiDataImpl manager;
    final String path;
    final int mode;

    ExpressionLoadTask(EmojiDataImpl manager, String path, int mode) {
        super();
        this.manager = manager;
        this.path = path;
        this.mode = mode;
    }



    @Override
    public void run() {
        // Remote items are cleared first, so every later path starts without them.
        this.manager.setRemoteItems(null);

        List<EmojiConfigItem> configs = this.manager.getStoredItems();

        if ((configs == null) || (configs.isEmpty())) {
            // A true return from reloadInstalled here is reported through errorCallback with a
            // fixed message; the early return skips the final sendState(2, 3).
            if (this.manager.reloadInstalled(this.path, this.mode)) {
                if (this.manager.errorCallback != null) {
                    this.manager.errorCallback.accept("lose of database");
                }
            }
            return;
        }

        List<EmojiConfigItem> adds = new ArrayList<EmojiConfigItem>();
        int customCount = 0;

        boolean bundled = false;

        int added = 0;

        for (EmojiConfigItem conf : configs) {
            if (conf.getEmojiId().contains("ae298850-5704-11e3-949a-0800200c9a66")) {
                // The bundled set is only kept for versions in (2.0, 3.0].
                if ((conf.getVersion() <= 2.0F) || (conf.getVersion() > 3.0F)
                        || (!EmojiDataImpl.isFileAvailable(conf))) {
                    this.manager.removeStoredItem(conf.getEmojiId());

                    continue;
                }
                bundled = true;
            } else if (!(EmojiDataImpl.isFileAvailable(conf))) {
                this.manager.removeStoredItem(conf.getEmojiId());

                continue;
            } else {
                // Counts only non-bundled records that were kept; the count is passed to
                // noNewExpressionFiles below.
                customCount++;
            }

            conf.setLocal(false);
            conf.setPath(this.path);
            conf.setSelectable(false);
            // Kept records get orders 0, -1, -2 and so on, so the first kept record has the
            // largest order.
            conf.setOrder(-added);

            adds.add(conf);

            added++;
        }

        // Reported only when some record was dropped and external storage is not mounted.
        if ((added != configs.size())
                && (!(StorageUtils.isExternalStorageMounted())) && this.manager.errorCallback != null) {
            this.manager.errorCallback.accept("sdcard not mount when load expression!!");
        }

        if (!bundled) {
            // loadInfoIni runs only when tryLoadBundled returns false.
            if (!this.manager.tryLoadBundled()) {
                this.manager.loadInfoIni();
            }
        }

        // The kept list is posted only when at least one record was kept and noNewExpressionFiles
        // returns true; otherwise the reload and scan replace it.
        if ((added != 0) && (this.manager.noNewExpressionFiles(customCount))) {
            this.manager.postItemList(adds, this.mode);

            this.manager.notifyLoaded(false);

            this.manager.sendState(1, 2);
        } else {
            this.manager.reloadInstalled(this.path, this.mode);

            this.manager.scanInstalledEmoji(this.path, this.mode);

            this.manager.notifyState(1);
        }

        // Runs after both branches, but not after the early return above.
        this.manager.sendState(2, 3);
    }

}
