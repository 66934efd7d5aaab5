/*
 * Adapter-backed grid that shows the content pages of the menu panel through its own PageAdapter,
 * which holds the page entries, grid size and sections along with the PageItem list built from
 * them. Callers set pages, grid size and sections, then use getItemCount, indexOfType and
 * getTypeAt to move between pages. reportNotices sends a position log event for each notice on a
 * page, at most once per message id for the life of this view.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.util.SparseArray;
import android.util.SparseBooleanArray;

import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.input.view.grid.AdapterGridView;
import com.iflytek.inputmethod.service.assist.notice.entity.NoticeItem;
import com.iflytek.inputmethod.service.data.NoticeRequestBuilder;
import com.iflytek.inputmethod.service.data.adapter.MessageHolder;
import com.iflytek.inputmethod.service.data.adapter.ModeConstants;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.module.menu.MenuEntry;
import com.iflytek.inputmethod.service.data.module.menu.MenuItemListHolder;
import com.iflytek.inputmethod.service.data.module.menu.StyleDataList;
import com.iflytek.inputmethod.service.data.module.menu.StyleItem;
import com.iflytek.inputmethod.service.data.module.menu.StyleTextInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示菜单面板的分页面板的子面板。
 */
public final class PanelDisplayView extends AdapterGridView {
	private PageAdapter adapter;
	private int level;
	ItemSelectListener itemSelectListener;

	/**
	 * Message ids already reported. The table is never cleared, so a notice is logged only once
	 * even if its page is shown again.
	 */
	private SparseBooleanArray reported = new SparseBooleanArray();
	/**
	 * Scale passed in with the sections, kept separate from scale, which follows onScaled.
	 */
	float sectionScale;
	float scale;
	SparseStateDrawable stateDrawable;

	public PanelDisplayView(Context context) {
		super(context);
		adapter = new PageAdapter(this);
		setAdapter(adapter);
	}

	public final void setLevel(int level) {
		this.level = level;
	}

	public final void setItemSelectListener(ItemSelectListener itemSelectListener) {
		this.itemSelectListener = itemSelectListener;
	}

	public final void setGridSize(int rows, int columns) {
		adapter.setGridSize(rows, columns);
	}

	public final int getTypeAt(int pos) {
		List<PageItem> pages = adapter.items;
		// Positions out of range yield type 0.
		return pos >= 0 && pos < pages.size() ? pages.get(pos).menuType : 0;
	}

	/**
	 * Returns the index of the first page whose type matches, or -1.
	 */
	public final int indexOfType(int selected) {
		List<PageItem> pages = adapter.items;
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).menuType == selected)
				return i;
		}

		return -1;
	}

	public final void setPages(List<MenuEntry> pages) {
		adapter.setPages(pages);
	}

	public final void setSections(SparseArray<StyleDataList> sections, float scale, SparseStateDrawable stateDrawable) {
		this.sectionScale = scale;
		this.stateDrawable = stateDrawable;
		adapter.setSections(sections);
	}

	public final SparseArray<StyleDataList> getSections() {
		return adapter.sections;
	}

	public final int getItemCount() {
		return adapter.items.size();
	}

	@Override
	public final void onScaled(float scale) {
		super.onScaled(scale);
		this.scale = scale;
	}

	@SuppressWarnings("unchecked")
	public final void reportNotices(int position, LogCallback callback) {
		// A position with no page item reports nothing.
		final PageItem item = adapter.getItemAt(position);
		if (item == null)
			return;
		switch (item.kind) {
		// Kind 0: the payload is a list of style items, of which this page shows count entries
		// from startIndex, and only items with a pair-mode message carry a notice. For example,
		// startIndex 4 with count 3 checks items 4, 5 and 6.
		case 0: {
			ArrayList<StyleItem> items = (ArrayList<StyleItem>) item.payload;
			if (items != null && !items.isEmpty()) {
				for (int i = item.startIndex; i < item.startIndex + item.count; i++) {
					MessageHolder holder = items.get(i).getItem();
					if (holder != null && holder.type == ModeConstants.MODE_PAIR) {
						reportNotice((NoticeItem) holder.payload, callback);
					}
				}
			}
		}
			break;
		// Kind 1: the payload is a single text item whose message payload is the notice.
		case 1: {
			StyleTextInfo sti = (StyleTextInfo) item.payload;
			if (sti != null) {
				MessageHolder holder = sti.getItem();
				reportNotice((NoticeItem) holder.payload, callback);
			}
		}
			break;
		// Kind 2: every message in the holder's list is reported.
		case 2:

			MenuItemListHolder misl = (MenuItemListHolder) item.payload;
			if (misl != null) {
				List<MessageHolder> holders = misl.getItems();
				if (holders != null && !holders.isEmpty()) {
					for (int i = 0; i < holders.size(); i++) {
						MessageHolder holder = holders.get(i);
						reportNotice((NoticeItem) holder.payload, callback);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	private void reportNotice(NoticeItem notice, LogCallback callback) {
		if (notice == null || reported.get(notice.getMsgId(), false))
			return;
		// The request built from the id and position is sent as event 11, and the id is then
		// marked so later calls skip it.
		java.util.HashMap<String, String> request = NoticeRequestBuilder.buildMsgPosRequest(notice.getMsgId(), notice.getPosition());
		callback.onEvent(11, request);
		reported.put(notice.getMsgId(), true);
	}
}
