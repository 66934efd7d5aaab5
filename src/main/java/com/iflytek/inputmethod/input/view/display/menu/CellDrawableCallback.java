/*
 * Receives an asynchronously loaded cell image for a menu key button, styles and scales it from
 * the owning grid's settings, and installs it in the button's first drawable slot. It checks the
 * result against the shared CellHolder: a result whose id differs from holder.key is dropped,
 * because the adapter may have rebound the button to another item since the load started. Text
 * parts are colored from the grid's state colors or from a fixed color, depending on the need
 * flag. Bitmap parts are fitted to the grid's icon size. Layout and redraw run only while the
 * button is attached.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;
import android.util.SparseIntArray;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.CompositeDrawable;
import com.iflytek.inputmethod.input.view.drawable.TextDrawable;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

final class CellDrawableCallback implements KeyedCallback {
	final MenuCellAdapter outer;
	final CellHolder holder;
	final KeyButton button;

	CellDrawableCallback(MenuCellAdapter outer, CellHolder holder, KeyButton button) {
		this.outer = outer;
		this.holder = holder;
		this.button = button;
	}

	@Override
	public final void onResult(String id, boolean need, Object object) {
		CandidateView drawable = (CandidateView) object;
		// Stale or empty results are ignored, because the adapter rewrites holder.key on every
		// rebind. Without this check, a late result for an earlier item would overwrite the new
		// item's image.
		if (!id.equals(holder.key) || drawable == null)
			return;
		if (DebugLog.isDebugOn()) {
			DebugLog.log("MenuCellArea", "drawbale|id: " + drawable + " "
					+ id);
		}

		// 调整图片尺寸
		if (drawable instanceof CompositeDrawable) {
			CompositeDrawable parent = (CompositeDrawable) drawable;
			int count = parent.getChildCount();
			for (int i = 0; i < count; i++) {
				CandidateView child = parent.getChild(i);
				if (child instanceof TextDrawable) {
					// When need is false, the grid's state colors take priority over the fixed
					// color, but a null or empty state table leaves the text color unchanged.
					if (!need) {
						if (outer.grid.stateDrawable != null) {
							SparseIntArray result = outer.grid.stateDrawable.getStateValues();
							if (result != null && result.size() > 0)
								child.applyColors(result);
						} else {
							TextDrawable rendable = (TextDrawable) child;
							rendable.setColor(0xFF242424);
						}
					} else {
						TextDrawable rendable = (TextDrawable) child;
						rendable.setColor(0xFF3296FD);
					}
					child.setScale(outer.grid.scale);
				} else if (child instanceof BitmapItemDrawable) {
					// computeScale fits the intrinsic size into a square box of iconSize on each
					// side, and the result is then multiplied by the iconScale set through
					// setIconScale.
					float scale = BitmapUtils.computeScale(child
							.getIntrinsicWidth(), child
							.getIntrinsicHeight(),
							outer.grid.iconSize, outer.grid.iconSize,
							false);
					child.setScale(scale * outer.grid.iconScale);
				}
			}
		} else {
			if (drawable instanceof TextDrawable) {
				if (!need) {
					if (outer.grid.stateDrawable != null) {
						SparseIntArray result = outer.grid.stateDrawable.getStateValues();
						if (result != null && result.size() > 0)
							drawable.applyColors(result);
					} else {
						TextDrawable rendable = (TextDrawable) drawable;
						rendable.setColor(0xFF242424);
					}
				} else {
					TextDrawable rendable = (TextDrawable) drawable;
					rendable.setColor(0xFF3296FD);
				}
				drawable.setScale(outer.grid.scale);
			} else if (drawable instanceof BitmapItemDrawable) {
				float scale = BitmapUtils.computeScale(drawable
						.getIntrinsicWidth(), drawable
						.getIntrinsicHeight(),
						outer.grid.iconSize, outer.grid.iconSize,
						false);
				drawable.setScale(scale * outer.grid.iconScale);
			}
		}

		// The styled image replaces slot 0 even when the button is detached, so it is already in
		// place when the button is laid out later.
		MutablePair<Rect, CandidateView> pair = button.getDrawable(0);
		pair.second = drawable;
		if (!button.isAttached()) {
			return;
		}
		// layoutIcon must run before layoutTopIcon, because the top icon is positioned from the
		// slot 0 bounds that layoutIcon computes.
		outer.layoutIcon(button);
		MenuCellAdapter.layoutTopIcon(button);
		outer.grid.invalidate();
	}
}
