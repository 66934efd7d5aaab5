/*
 * Handles the confirm tap after a recording. It closes the caidan popup if it is showing and
 * clears processing. While flag 8241 is unset it posts handler message 4 with the confirm text and
 * sets the flag; otherwise it posts message 5. It then deletes the wav file named by recordName
 * and returns the panel to idle, with the microphone button shown and the cancel/confirm and save
 * controls hidden.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.smartisan.R;

final class ConfirmRecordClickListener implements View.OnClickListener {

    final RecordPanel owner;

    ConfirmRecordClickListener(RecordPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        if (owner.caidanPopup != null && owner.caidanPopup.isShowing()) {
            owner.caidanPopup.dismiss();
        }
        // 选过重置记录，则需要取消
        if (owner.processing) {
            owner.processing = false;
        }
        // 记录状态
        if (!owner.mainService.getFlag(8241)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(4, owner.context
                    .getString(R.string.setting_sure_record_as_caidan)));
            owner.mainService.setFlag(8241, true);
        } else {
            owner.handler.sendMessage(owner.handler.obtainMessage(5));
        }

        // 删除录音文件
        FileHelper.deletePath("/sdcard/iFlyIme/skin/defaultmusic/res/" + owner.recordName + ".wav");

        // This undoes RecordCallback.onSubmit, which had shown cancelSureLayout and put the play
        // image on the button.
        owner.recordButton.setImageResource(R.drawable.voice_mac_ic);
        owner.cancelSureLayout.setVisibility(View.INVISIBLE);// 标签的切换
        owner.recordButton.setVisibility(View.VISIBLE);

        // 记录状态和按钮可见
        owner.recordFlag = false;
        owner.updateView();
        owner.saveButton.setVisibility(View.INVISIBLE);
        owner.root.invalidate();
    }
}
