/*
 * Drives a RecordPanel's controls from the recorder's events. onStart shows the loading bar and
 * hides the record button. onSubmit stores the result as recordName, sets recordFlag and shows the
 * cancel/confirm layout with the play image. onUpdate shows an error toast, deletes the named wav
 * file, posts message 5 and puts every control back to idle.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;
import android.widget.Toast;

import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.smartisan.R;

final class RecordCallback implements VoiceRecordListener {

	final RecordPanel owner;

	RecordCallback(RecordPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onSubmit(String result) {
		// 记录状态
		if (!owner.mainService.getFlag(8241)) {
			owner.handler.sendMessage(owner.handler.obtainMessage(4, owner.context
					.getString(R.string.setting_sure_record_as_caidan)));
			owner.mainService.setFlag(8241, true);
		} else {
			owner.handler.sendMessage(owner.handler.obtainMessage(5));
		}
		// 记录名称
		owner.recordName = result;
		// recordName is the name that ConfirmRecordClickListener later uses to build the path of
		// the wav file it deletes.
		owner.cancelSureLayout.setVisibility(View.VISIBLE);
		// 记录状态
		owner.recordFlag = true;
		owner.updateView();
		// 显示隐藏停止按钮
		owner.loadingBar.setVisibility(View.INVISIBLE);
		owner.recordButton.setImageResource(R.drawable.voice_play_ic);
		owner.root.invalidate();
	}

	@Override
	public final void onStart() {
		owner.loadingBar.setVisibility(View.VISIBLE);
		owner.recordButton.setImageResource(R.drawable.voice_stop_ic);
		owner.recordButton.setVisibility(View.INVISIBLE);
		owner.root.invalidate();
	}

	@Override
	public final void onUpdate(String name) {
		// 显示Toast
		Toast.makeText(owner.context, owner.context.getString(R.string.setting_default_caidan_create_record_error), Toast.LENGTH_SHORT).show();
		// 删除录音文件
		if (name != null) {
			// With the name "rec1" the file deleted is rec1.wav in the defaultmusic/res directory;
			// a null name deletes nothing.
			FileHelper.deletePath("/sdcard/iFlyIme/skin/defaultmusic/res/" + name + ".wav");
		}

		owner.loadingBar.setVisibility(View.INVISIBLE);// 按钮1、2的切换
		owner.recordButton.setImageResource(R.drawable.voice_mac_ic);
		owner.recordButton.setVisibility(View.VISIBLE);

		owner.handler.sendMessage(owner.handler.obtainMessage(5));

		owner.cancelSureLayout.setVisibility(View.INVISIBLE);
		owner.saveButton.setVisibility(View.INVISIBLE);
		owner.updateView();
		owner.recordFlag = false;
		owner.root.invalidate();
	}

}
