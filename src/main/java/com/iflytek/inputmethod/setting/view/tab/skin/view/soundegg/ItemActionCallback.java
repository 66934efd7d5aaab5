/*
 * Row actions reported by the list: play and delete by position, and add.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.soundegg;

public interface ItemActionCallback {

	// 播放
	public void onPlay(int position);

	// 删除
	public void onDelete(int position);

	// 添加
	public void onAdd();

}
