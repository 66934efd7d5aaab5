/*
 * Saves the sound egg configuration through RecordPanel.saveCaidanConfig and reports failures as
 * handler message 6 with an error string. When external storage is not mounted, saving is not
 * tried and the sdcard error is sent. When saveCaidanConfig returns false, the saving-failed text
 * is sent. Success posts nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.smartisan.R;

final class SaveRecordTask implements Runnable {

    final RecordPanel owner;

    SaveRecordTask(RecordPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        if (!StorageUtils.isExternalStorageMounted()) {// 判断是否插入存储设备
            owner.handler.sendMessage(owner.handler.obtainMessage(6, owner.context
                    .getString(R.string.error_sdcard_invalid)));
        } else if (!owner.saveCaidanConfig()) {// 保存记录
            owner.handler.sendMessage(owner.handler.obtainMessage(6, owner.context
                    .getString(R.string.saving_fail)));
        }
    }
}
