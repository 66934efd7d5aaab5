/*
 * Builds and refreshes one group node of the candidate layout tree, which holds nested
 * CandidateGroup children and ItemLayout leaves in two lists created on first use. createView
 * turns the node into a GridGroup view sized with offsets from the data source, then adds the
 * children's views followed by the items' views. applyLayout re-renders the node, hands its own
 * index to every item and child, and recurses into them. recycle frees this node and then every
 * item and child.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.display.candidate.GridGroup;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

import java.util.ArrayList;

public final class GroupLayout extends CandidateItem {
	
	private ArrayList<ItemLayout> items;
	
	private ArrayList<CandidateGroup> children;
	
	@Override
	public final void setBounds(Rect bounds) {
		this.bounds = bounds;
	}
	/**
	 * The list is created on first add, so children stays null until then; duplicates are kept.
	 */
	public final void addChild(CandidateGroup child) {
		if (children == null) {
			children = new ArrayList<CandidateGroup>();
		}
		children.add(child);
	}
	
	public final void addItem(ItemLayout item) {
		if (items == null) {
			items = new ArrayList<ItemLayout>();
		}
		items.add(item);
	}
	
	/**
	 * Returns null when no bounds are set, and nothing below is built in that case.
	 */
	public final GridGroup createView(Context context, float scaleX, float scaleY, float itemScale, float ratio, boolean landscape, InputViewDataSource dataSource) {
		GridGroup layoutArea = null;
		if (bounds != null) {
			layoutArea = new GridGroup(context);
			int[] innerMargin = null;
			int[] outerMargin = null;
			if (dataSource != null) {
				// Two lookups for the same index and layer, one keyed by groupId and one by
				// itemId; with no data source both stay null and layoutBounds gets no offsets.
				innerMargin = dataSource.getCandidatePositions(index, layer, groupId, landscape);
				outerMargin = dataSource.getCandidatePositions(index, layer, itemId, landscape);
			}
			super.layoutBounds(layoutArea, scaleX, scaleY, 1.0f, ratio, innerMargin, outerMargin);
			super.drawItem(layoutArea, 1.0f, ratio, itemScale, landscape);
			int size = 0;
			// Children are added before items, so child views come first in the GridGroup.
			if (children != null && (size = children.size()) > 0) {
				for (int i = 0; i < size; i++) {
					CandidateGroup child = children.get(i);
					layoutArea.addChild(child.createView(context, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource));
				}
			}
			if (items != null && (size = items.size()) > 0) {
				for (int i = 0; i < size; i++) {
					ItemLayout item = items.get(i);
					layoutArea.addChild(item.createView(context, scaleX, scaleY, itemScale, ratio, landscape, dataSource));
				}
			}
		}
		return layoutArea;
	}
	
	public final void applyLayout(Context context, ViewUpdater updater, boolean landscape, InputViewDataSource dataSource, boolean update, float iconScale) {
		super.renderItem(context, updater, landscape, dataSource);
		int size;
		if (items != null && (size = items.size()) > 0) {
			for (int i = 0; i < size; i++) {
				ItemLayout item = items.get(i);
                // Each item takes this group's index before it renders, so the whole subtree
                // renders under the index set on the group.
                item.setIndex(index);
				item.applyLayout(context, updater, landscape, dataSource, iconScale);
			}
		}
		// Items are refreshed before children here, the reverse of the order in createView;
		// children also receive the update flag unchanged.
		if (children != null && (size = children.size()) > 0) {
			for (int i = 0; i < size; i++) {
				CandidateGroup child = children.get(i);
                child.setIndex(index);
				child.layoutGroup(context, updater, landscape, dataSource, update, iconScale);
			}
		}
	}
	
	@Override
	public final void recycle() {
		super.recycle();
		int size;
		if (items != null && (size = items.size()) > 0) {
			for (int i = 0; i < size; i++) {
				items.get(i).recycle();
			}
		}
		if (children != null && (size = children.size()) > 0) {
			for (int i = 0; i < size; i++) {
				children.get(i).recycle();
			}
		}
	}
}
