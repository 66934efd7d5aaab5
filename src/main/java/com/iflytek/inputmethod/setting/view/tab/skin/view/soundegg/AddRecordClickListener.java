/*
 * Handles a tap on a RecordPanel's add-recording control. While main-service flag 8240 is unset,
 * the tap posts handler message 4 with the maximum record time text and then sets the flag;
 * otherwise it posts message 5. Recording then starts through onRecordClick, except that with 20
 * or more entries and processing false a toast reports the limit instead.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;
import android.widget.Toast;

import com.iflytek.inputmethod.smartisan.R;

final class AddRecordClickListener implements View.OnClickListener {

    final RecordPanel owner;

    /**
     * 根据指定参数创建新的实例
     *
     * @param owner 录音面板
     */
    AddRecordClickListener(RecordPanel owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        // 记录状态
        if (!owner.mainService.getFlag(8240)) {
            owner.handler.sendMessage(owner.handler.obtainMessage(4, owner.context
                    .getString(R.string.setting_max_caidan_record_time)));
            owner.mainService.setFlag(8240, true);
        } else {
            owner.handler.sendMessage(owner.handler.obtainMessage(5));
        }
        // 如果没有录音记录
        if (owner.soundEggs == null || owner.soundEggs.size() <= 0) {
            owner.onRecordClick();
        } else {/*
                 * 如果选择不是重置记录，而用户又超过了最大数量限制（这里需要考虑到在选择了重置的情况下，既有空位又选择了重置，则需要两个条件）
				 */
            if (!(owner.processing) && owner.soundEggs.size() >= 20) {
                // processing is set by RecordListCallback.onPlay when an entry is chosen, so with
                // 20 entries that path still reaches onRecordClick.
                Toast.makeText(owner.context, owner.context.getResources().getString(R.string.setting_max_record_num_tip), Toast.LENGTH_SHORT).show();
            } else {
                owner.onRecordClick();
            }
        }

    }
}
