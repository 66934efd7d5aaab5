/*
 * Supplies the key buttons of a menu grid page from a window (start, count) into a shared
 * StyleItem list. createView reuses or builds a button with two drawable slots and a CellHolder,
 * binds the item's layout value as the key, and starts asynchronous icon loads whose callbacks
 * later fill slot 0 and the top icon. layoutItemBounds puts slot 0 in the middle third of the
 * width and the upper two thirds of the height, and slot 1 in the bottom third. The top icon is
 * centered on slot 0's top-right corner.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.display.candidate.KeyAction;
import com.iflytek.inputmethod.input.view.display.candidate.KeyButton;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.ipc.CandidateViewFactory;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;

import java.util.List;

/**
 * 菜单面板显示视图单元适配器。
 */
public final class MenuCellAdapter extends AbstractViewDataSource {
	final MenuGrid grid;
	/**
	 * Placeholder put into slot 0 on every bind until the pressed-icon load delivers its image.
	 */
	private CandidateView defaultDrawable;
	private List<StyleItem> items;
	/**
	 * Index of the first cell's item, so position p maps to items.get(start + p).
	 */
	private int start;
	private int count;

	protected MenuCellAdapter(MenuGrid grid) {
		super();
		this.grid = grid;
	}

	public final void setDefaultDrawable(CandidateView defaultDrawable) {
		this.defaultDrawable = defaultDrawable;
	}

	/**
	 * Checks that the window from start to start + count fits inside items before refreshing, and
	 * accepts a null list when count is 0. For example, with a size of 10, start 8 and count 3 it
	 * throws, because 11 > 10.
	 */
	public final void setItems(List<StyleItem> items, int start, int count) {
		this.items = items;
		this.start = start;
		this.count = count;
		if (this.count < 0) {
			throw new IllegalArgumentException(
					"count can't be less than zero. count = " + count);
		} else if (this.count != 0) {
			if (this.items == null)
				throw new IllegalArgumentException("items cannot be null.");
			if (this.items.size() < start + count)
				throw new IllegalArgumentException(
						"error : mItems.size() < start  + count, size = "
								+ this.items.size() + ", start = " + start
								+ ", count = " + count);
		}
		notifyRefresh();
	}

	@Override
	public final int getViewCount() {
		return count;
	}

	@Override
	public final Grid createView(int position, Grid replace, LayoutContainer parent) {
		KeyButton view;
		final CellHolder holder;
		// A recycled button already carries its two slots, its action and its holder, so only the
		// item data is rebound below.
		if (replace != null) {
			view = (KeyButton) replace;
			holder = (CellHolder) view.getTag();
		} else {
			view = new KeyButton(grid.context);
			view.setBackground(grid.background2);
			// Slot 0 holds the cell image and slot 1 the style drawable, and layoutItemBounds and
			// both callbacks rely on this order.
			view.addDrawable(new MutablePair<Rect, CandidateView>(new Rect()));
			view.addDrawable(new MutablePair<Rect, CandidateView>(new Rect()));

			KeyAction action = new KeyAction();
			action.setAction(3);
			view.putAction(0, action);

			// The callbacks are created once per button and capture the same holder, so a later
			// rebind only changes holder.key.
			holder = new CellHolder();
			holder.iconCallback = new CellIconCallback(this, holder, view);
			holder.drawableCallback = new CellDrawableCallback(this, holder,
					view);
			view.setTag(holder);
		}

		final StyleItem item = items.get(start + position);
		view.setViewType(item.getLayout());

		MutablePair<Rect, CandidateView> drawable = view.getDrawable(0);
		// Slot 0 is reset to the default image on every bind, so a recycled button does not show
		// the previous item's image while the new one loads.
		drawable.second = defaultDrawable;

		// The key is the item's layout value as a string. The callbacks compare their result id
		// with it, so it must be set before the loads start.
		holder.key = String.valueOf(item.getLayout());
		CandidateViewFactory style = item.getStyle();
		if (style != null) {
			// 默认的单元按键样式
			drawable = view.getDrawable(1);
			drawable.second = style.create(holder.key, grid.transformer);
		} else {
			view.getDrawable(1).second = null;
		}

		view.setLocked(item.isVisible());

		IconLoader topIcon;
		// With no selection or no normal icon, the top icon is cleared at once. Otherwise the
		// previous top icon stays until the load result arrives.
		if (!item.isSelected() || (topIcon = item.getNormalIcon()) == null) {
			view.setTopIcon((CandidateView) null);
		} else {
			// 加载按键标签图标
			topIcon.load(holder.key, item.isEnabled(), holder.iconCallback);
		}

		// The action created with code 3 is switched to 14 on every bind. It carries the button
		// state, the item's padding as the key code, and the item's message data as the tag.
		KeyAction action = view.getAction(0);
		action.setAction(14);
		action.setExtraCode(view.getState());
		action.setKeyCode(item.getPadding());
		action.setTag(item.getItem());

		// 加载按键图标
		topIcon = item.getPressedIcon();
		// Every item must supply a pressed icon, because load is called on it without a null
		// check.
		topIcon.load(holder.key, item.isEnabled(), holder.drawableCallback);

		return view;
	}

	@Override
	public final void layoutItemBounds(int position, Grid view, int l, int t, int r, int b) {
		KeyButton key = (KeyButton) view;
		key.setBounds(l, t, r, b);
		layoutIcon(key);
		MutablePair<Rect, CandidateView> icon = key.getDrawable(1);
		// Slot 1 covers the bottom third of the button. For a height of 90, ts is 60, so the slot
		// spans from top + 60 to the bottom.
		int ts = key.getHeight();
		ts = ((ts / 3) << 1);
		t = key.getTop() + ts;
		icon.first.set(key.getLeft(), t, key.getRight(), key.getBottom());
		layoutTopIcon(key);
	}

	void layoutIcon(KeyButton view) {
		// For example, a 120x90 button at (0,0) with topMargin 4 gives the box (40,4)-(80,60), and
		// the drawable is placed in it with ScaleType.CENTER.
		final int padding = view.getWidth() / 3;
		final int th = view.getHeight() / 3;
		final int l = view.getLeft() + padding;
		final int t = view.getTop() + grid.topMargin;
		final int r = l + padding;
		final int b = view.getTop() + ((th) << 1);
		MutablePair<Rect, CandidateView> drawable = view.getDrawable(0);
		Grid.tempRect.set(l, t, r, b);
		LayoutUtils.scaleDrawable(drawable.first, (Drawable) drawable.second,
				ImageView.ScaleType.CENTER, Grid.tempRect);
	}

	/**
	 * Positions the top icon at its intrinsic size, centered on slot 0's top-right corner but
	 * never above the button's top. For example, with slot 0 right 80 and top 4 and a 20x20 icon
	 * on a button at top 0, left is 70 and top is max(-6, 0) = 0.
	 */
	static void layoutTopIcon(KeyButton view) {
		final MutablePair<Rect, CandidateView> drawable = view.getDrawable(0);
		final CandidateView topIcon = view.getTopIcon();
		if (topIcon != null) {
			final int width = topIcon.getIntrinsicWidth();
			final int height = topIcon.getIntrinsicHeight();

			final int left = (drawable.first.right - width / 2);
			final int top = Math.max(drawable.first.top - height / 2, view.getTop());
			view.setBounds2(left, top, left + width, top + height);
		}
	}
}
