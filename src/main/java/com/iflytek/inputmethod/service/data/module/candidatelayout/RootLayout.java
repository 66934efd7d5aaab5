/*
 * Turns the root of the candidate layout into a LayoutArea view whose width is the spacing passed
 * in, positions it from scaled bounds plus data-source offsets, then builds the two GroupLayout
 * side groups and attaches them. applyLayout re-renders the root and both groups, giving the
 * groups this node's layer as their index; recycle frees the root and both groups.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;

/**
 * Top of the candidate layout tree: builds the LayoutArea and its two side groups.
 */
final public class RootLayout extends CandidateItem {
	
	private int state ;
	
	private GroupLayout leftGroup;
	
	private GroupLayout rightGroup;
	
	private Rect clipRect;

	
	public final void setLeftGroup(GroupLayout leftGroup) {
		this.leftGroup = leftGroup;
	}
	
	public final void setRightGroup(GroupLayout rightGroup) {
		this.rightGroup = rightGroup;
	}
	
	public RootLayout() {
		this.state = 0;
	}
	
	public final void setClipRect(Rect rect) {
		this.clipRect = rect;
	}
	
	public final void setState(int state) {
		this.state = state;
	}
	
	public final LayoutArea createView(Context context, float scaleX, float scaleY,
			float itemScale, int spacing, float ratio, boolean landscape, InputViewDataSource dataSource) {
		
		LayoutArea area = null;
		// A root without bounds throws here instead of returning null as GroupLayout and
		// ItemLayout do.
		if (isBoundsEmpty()) {
			throw new NullPointerException("layout data rect is null");
		}
		else {
			area = new LayoutArea(context);
			area.scaleBounds(1.0f, ratio);
            
			int[] innerMargin = null;
			int[] outerMargin = null;
			
			if (dataSource != null) { 
				innerMargin = dataSource.getCandidatePositions(this.index, this.layer, this.groupId, landscape);
				outerMargin = dataSource.getCandidatePositions(this.index, this.layer, this.itemId, landscape);
			}
			
			// Left takes the first inner offset; top and bottom take the first and second outer
			// offsets. Example: bounds left 20, top 10, bottom 50 at scaleX 1.5 and scaleY 2, with
			// inner {5, ...} and outer {4, 6}, give left 35, top 24, bottom 106.
			float left = this.bounds.left * scaleX + (innerMargin == null? 0 : innerMargin[0]);
			float top = this.bounds.top * scaleY + (outerMargin == null? 0 : outerMargin[0]);
			float bottom = this.bounds.bottom * scaleY + (outerMargin == null? 0 : outerMargin[1]);
			
			int intLeft = (int) left;
			int intTop = (int) top;
			int intBottom = (int) bottom;
            // The right edge is left plus spacing, so the bounds' own right is not read.
            // initBounds keeps the edges as computed, while setBounds multiplies top and bottom by
            // ratio; with ratio 0.5 the example gives (35, 12, 35 + spacing, 53).
            area.initBounds(intLeft, intTop, intLeft + spacing, intBottom);
			area.setBounds(intLeft, (int) (intTop * ratio), intLeft + spacing, (int) (intBottom * ratio));
            super.drawItem(area, itemScale, 1.0f, ratio, landscape);
			
			if (this.clipRect != null) {
				// Copied before scaling so the stored clipRect keeps its unscaled values across
				// calls; each compound multiply truncates back to int.
				Rect bounds = new Rect(this.clipRect);
				bounds.left *= scaleX;
				bounds.top *= scaleY;
				bounds.right *= scaleX;
				bounds.bottom *= scaleY;
				area.setBounds(bounds);
			}
			// state is 0 unless setState ran.
			area.setGravity(state);
			
			if (leftGroup != null) {
				area.setRightArea(leftGroup.createView(context, scaleX, scaleY, itemScale, ratio, landscape, dataSource));
			}
			if (rightGroup != null) {
				area.setLeftArea(rightGroup.createView(context, scaleX, scaleY, itemScale, ratio, landscape, dataSource));
			}
			area.setSpacing(spacing);
		}
		return area;
	}
	
	public final void applyLayout(Context context,ViewUpdater updater, boolean landscape, InputViewDataSource dataSource, boolean update, float iconScale) {
		super.renderItem(context, updater, landscape, dataSource);
		// The index changes after renderItem, so this node renders with its previous index and
		// only the groups see the layer value.
		super.setIndex(this.layer);
		if (leftGroup != null) {
			leftGroup.setIndex(this.layer);
			leftGroup.applyLayout(context, updater, landscape, dataSource, update, iconScale);
		}
		if (rightGroup != null) {
			rightGroup.setIndex(this.layer);
			// The right group always gets update false and icon scale 1.0, whatever the caller
			// passed.
			rightGroup.applyLayout(context, updater, landscape, dataSource, false, 1.0f);
		}
	}
	
	@Override
	public final void recycle() {
		super.recycle();
		if (this.leftGroup != null) {
			this.leftGroup.recycle();
		}
		if (this.rightGroup != null) {
			this.rightGroup.recycle();
		}
	}
}
