/*
 * Applies list actions to a RecordPanel. onPlay clears recordFlag, marks the entry at that
 * position as chosen through processing and mode, and starts recording via onRecordClick. onDelete
 * removes an entry and its file. onAdd posts handler message 2 with true while flag 8243 is unset
 * on screens whose short side exceeds 320, then sets the flag.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.file.FileHelper;

final class RecordListCallback implements ItemActionCallback {

	final RecordPanel owner;

	RecordListCallback(RecordPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void onPlay(int position) {
		owner.recordFlag = false;
		owner.updateView();
		// 已选择项目
		owner.processing = true;

		// 已选择位置
		owner.mode = position;

		// 显示选择
		owner.onRecordClick();
	}

	@Override
	public final void onDelete(int position) {
		if (owner.soundEggs.size() > position && owner.soundEggs.get(position) != null) {
			FileHelper.deletePath("/sdcard/iFlyIme/skin/defaultmusic/res/" + owner.soundEggs.get(position).getFileName());
			// Removal shifts later entries down one place: with three entries, deleting 1 makes
			// the former entry 2 the new entry 1. setItems then refreshes the adapter with the
			// same list, and the guide is shown once the list is empty.
			owner.soundEggs.remove(position);
			owner.listView.collapseGroup(position);
			owner.adapter.setItems(owner.soundEggs);
		}
		if (owner.soundEggs == null || owner.soundEggs.size() <= 0) {
			owner.guideLayout.setVisibility(View.VISIBLE);
		}
		owner.root.invalidate();
	}

	@Override
	public final void onAdd() {
		if (!owner.mainService.getFlag(8243) && DeviceUtils.getScreenShortSide(owner.context) > 320) {
			owner.handler.sendMessage(owner.handler.obtainMessage(2, Boolean.valueOf(true)));
			owner.mainService.setFlag(8243, true);
		}
	}

}
