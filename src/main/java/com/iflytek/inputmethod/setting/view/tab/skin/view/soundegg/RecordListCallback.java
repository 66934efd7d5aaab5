package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

import android.view.View;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.file.FileUtils2;

final class RecordListCallback implements ItemActionCallback {

	final RecordPanel owner;

	RecordListCallback(RecordPanel owner) {
		this.owner = owner;
	}

	/**
	 * The pending save is dropped. The selection is set before the dialog opens, so the new
	 * recording replaces this position and the 20-record cap is skipped.
	 */
	@Override
	public final void onPlay(int position) {
		owner.pendingSave = false;
		owner.refreshStatus();
		// 已选择项目
		owner.hasSelection = true;

		// 已选择位置
		owner.selectedPosition = position;

		// 显示选择
		owner.showDialog();
	}

	@Override
	public final void onDelete(int position) {
		// Only valid, non-null positions are handled. The file is deleted first, then the entry,
		// and the list is passed back to the adapter to refresh.
		if (owner.records.size() > position && owner.records.get(position) != null) {
			FileUtils2.deletePath("/sdcard/iFlyIme/skin/defaultmusic/res/" + owner.records.get(position).getFileName());
			owner.records.remove(position);
			owner.listView.collapseGroup(position);
			owner.adapter.setItems(owner.records);
		}
		// The empty view is shown once no records remain.
		if (owner.records == null || owner.records.size() <= 0) {
			owner.emptyView.setVisibility(View.VISIBLE);
		}
		owner.view.invalidate();
	}

	@Override
	public final void onAdd() {
		// The hint is sent once, and only on screens whose short side is over 320.
		if (!owner.flags.get(8243) && DeviceUtils.getScreenShortSide(owner.context) > 320) {
			owner.handler.sendMessage(owner.handler.obtainMessage(2, Boolean.valueOf(true)));
			owner.flags.set(8243, true);
		}
	}

}
