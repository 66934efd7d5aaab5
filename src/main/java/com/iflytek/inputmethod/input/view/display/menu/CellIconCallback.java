/*
 * Receives a loaded badge icon for a menu key button, scales it by the grid's scale and sets it as
 * the button's top icon. Results whose id no longer matches the holder key are ignored.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

final class CellIconCallback implements KeyedCallback {
	final MenuCellAdapter outer;
	final CellHolder holder;
	final KeyButton button;

	CellIconCallback(MenuCellAdapter outer, CellHolder holder, KeyButton button) {
		this.outer = outer;
		this.holder = holder;
		this.button = button;
	}

	@Override
	public final void onResult(String id, boolean need, Object object) {
		CandidateView drawable = (CandidateView) object;
		if (!id.equals(holder.key) || drawable == null)
			return;
		drawable.setScale(outer.grid.scale);
		button.setTopIcon(drawable);
		// A detached button keeps the icon, and layoutItemBounds positions it when the button is
		// laid out.
		if (!button.isAttached()) {
			return;
		}
		MenuCellAdapter.layoutTopIcon(button);
		button.invalidate();
	}
}
