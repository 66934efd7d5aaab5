/*
 * Asks before deleting a sound egg entry. A tap builds a confirm dialog through DialogUtils, with
 * DeleteConfirmListener(this) on the confirm button and no listener on cancel. The position is
 * fixed when SoundEggAdapter.getChildView creates this listener, so it is the group index at bind
 * time.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.app.AlertDialog;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

//
// 删除彩蛋
//
final class DeleteRecordClickListener implements View.OnClickListener
{
    final SoundEggAdapter adapter;
    final int position;

    DeleteRecordClickListener(SoundEggAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    public final void onClick(View view)
    {
        AlertDialog alertdialog = (AlertDialog) DialogUtils.createConfirmDialog(adapter.context, adapter.context.getString(R.string.setting_delete_caidan_record), adapter.context.getString(R.string.setting_whether_delete_caidan_record), adapter.context.getString(R.string.button_text_confirm), new DeleteConfirmListener(this), adapter.context.getString(R.string.button_text_cancel), null);
        alertdialog.show();
    }
}
