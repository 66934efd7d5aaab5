/*
 * Describes one leaf area of the candidate layout and turns it into a concrete view. The type
 * field picks which container class createView builds. applyView then sizes and decorates every
 * container from the stored elements, paddings and data-source offsets, and applyDrawables adds
 * start and end drawables where the container takes them. Setters fill the fields, so they must
 * run before createView or applyLayout reads them. applyLayout re-renders the same elements
 * through a ViewUpdater and recurses into nested groups, and recycle releases the element
 * drawables.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.input.view.display.candidate.BalloonContainer;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateArea;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateList;
import com.iflytek.inputmethod.input.view.display.candidate.CandidatePager;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateView;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateColumn;
import com.iflytek.inputmethod.input.view.display.candidate.CustomCandView;
import com.iflytek.inputmethod.input.view.display.candidate.IconLayoutContainer;
import com.iflytek.inputmethod.input.view.display.candidate.PagedGridLayout;
import com.iflytek.inputmethod.input.view.display.candidate.SelectableListLayout;
import com.iflytek.inputmethod.input.view.display.candidate.SmartCandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.grid.AdapterGrid;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.ipc.InputViewDataSource;
import com.iflytek.inputmethod.service.data.ipc.ViewUpdater;
import com.iflytek.inputmethod.service.data.module.element.BaseElement;

import java.util.ArrayList;
import java.util.Arrays;

public class ItemLayout extends CandidateItem {
	
	/**
	 * Selects the view class built in createView; only 0, 1, 2, 3, 4, 5, 8, 9, 10, 11, 12 and 13
	 * produce a view, and any other value gives null. It is also handed to the view through
	 * setViewType.
	 */
	protected int type;
	
	/**
	 * Read only for type 0, where it becomes the column count of the CandidateColumn.
	 */
	protected int mode;
	
	/**
	 * Passed to the view as its Y coordinates; sizes supplies the X coordinates.
	 */
	private int[] codes;
	
	protected BaseElement background;
	
	protected BaseElement pressedForeground;
	
	protected boolean visible;
	
	protected Rect margin;
	
	protected BaseElement overlay;
	
	/**
	 * For type 0 this value, multiplied by scaleY, is the second argument of setDivider.
	 */
	protected int iconIndex;
	
	protected String[] labels;
	
	/**
	 * The four offsets are ids for data-source lookups in applyView, not pixel amounts, and hold
	 * -1 until a setter runs. leftOffset and rightOffset adjust the margin, topOffset and
	 * bottomOffset the inset.
	 */
	protected int leftOffset = -1;
	
	protected int rightOffset = -1;
	
	protected int topOffset = -1;
	
	protected int bottomOffset = -1;
	
	/**
	 * Scaled item margin for type 0, applied only when an overlay divider exists.
	 */
	protected Rect padding;
	
	/**
	 * Base of the margin passed to setMargin in applyView.
	 */
	protected Rect touchPadding;
	
	/**
	 * Base of the inset passed to setInset in applyView.
	 */
	protected Rect contentPadding;
	
	protected BaseElement normalDrawable;
	
	protected BaseElement selectedDrawable;
	
	protected ArrayList<CandidateGroup> children;

    protected int[] sizes;

    public final void setBackground(BaseElement background) {
        this.background = background;
    }

    public final void setForeground(BaseElement foreground) {
        this.pressedForeground = foreground;
    }

    @Override
    public final void setBounds(Rect bounds) {
        this.bounds = bounds;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
    }

    public final void setMode(int mode) {
        this.mode = mode;
    }

    public final void setLabels(String[] labels) {
        this.labels = labels;
    }

    public final void setOverlay(BaseElement overlay) {
        this.overlay = overlay;
    }

    public final void setPadding(Rect padding) {
        this.padding = padding;
    }

    public final void setNormalDrawable(BaseElement normalDrawable) {
        this.normalDrawable = normalDrawable;
    }

    public final void setSelectedDrawable(BaseElement selectedDrawable) {
        this.selectedDrawable = selectedDrawable;
    }

    public final void setType(int type) {
        this.type = type;
    }

    public final void setMargin(Rect margin) {
        this.margin = margin;
    }

    public final void setCodes(int[] codes) {
        this.codes = codes;
    }

    public final void setTopOffset(int topOffset) {
        this.topOffset = topOffset;
    }

    public final void setBottomOffset(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }
	
	public final void addChild(CandidateGroup child) {
		if (children == null) {
			children = new ArrayList<CandidateGroup>();
		}
		children.add(child);
	}
	
	/**
	 * Returns null when bounds are unset or the type has no branch. Each branch builds its
	 * container and calls applyView; all but types 1, 2 and 8 also call applyDrawables.
	 */
	public final Grid createView(Context context, float scaleX, float scaleY, float itemScale,
			float ratio, boolean landscape, InputViewDataSource dataSource)  {
		LayoutContainer grid = null;
		if (this.bounds == null) {
			grid = null;
		}
		else if (this.type == 0) {
			CandidateColumn area = new CandidateColumn(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			// Labels become the column's suggestions only when set.
			if (labels != null) area.setSuggestions(Arrays.asList(labels));
			area.setColumnCount(this.mode);
			// The overlay element becomes the divider; item padding is applied only inside this
			// check, so without an overlay the padding is ignored.
			com.iflytek.inputmethod.input.view.drawable.CandidateView overlayDrawable = super.createItemView(overlay, itemScale, 1.0f, ratio, landscape);
			if (overlayDrawable != null) {
				// Example: iconIndex 4 at scaleY 1.5 gives 6; the cast truncates, so 3 at scaleY
				// 1.25 gives 3.75 and then 3.
				area.setDivider(overlayDrawable, (int)(this.iconIndex * scaleY));
				if (this.padding != null) {
					area.setItemMargin((int) (this.padding.left * scaleX), (int) (this.padding.top * scaleY),
							(int) (this.padding.right * scaleX), (int) (this.padding.bottom * scaleY));
				}
			}
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 1) {
			grid = new CustomCandView(context);
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
		}
		else if (this.type == 3) {
			CandidateArea area = new CandidateArea(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 5) {
			SmartCandidateView area = new SmartCandidateView(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
			// applyView sets a transformer only when the pressed foreground yields a
			// DrawableAttrs, so a type 5 area without such an element fails here with
			// IllegalAccessError naming its layer and index.
			if (area.getTransformer() == null) {
				throw new IllegalAccessError("this area is not set key foreground. ID = " + this.layer + ", LayoutID = " + this.index);
			}
		}
		else if (this.type == 4) {
			CandidateView area = new CandidateView(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
			// Landscape always gets 5 columns and portrait 4. Rows are 5 only on layer 1023,
			// otherwise 4.
			if (area.getState() == 1023) {
				if (landscape) {
					area.onVisibilityChanged2(5);
					area.scrollToPage(5);
				} else {
					area.onVisibilityChanged2(4);
					area.scrollToPage(5);
				}
			} else {
				if (landscape) {
					area.onVisibilityChanged2(5);
					area.scrollToPage(4);
				} else {
					area.onVisibilityChanged2(4);
					area.scrollToPage(4);
				}
			}
		}
		else if (this.type == 2) {
			grid = new LayoutContainer(context);
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
		}
		else if (this.type == 10) {
			BalloonContainer container = new BalloonContainer(context);
			grid = container;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(container, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 11) {
			SelectableListLayout area = new SelectableListLayout(context);
			grid = area;
			// Type 11 gets its count of 5 in landscape or 4 in portrait and is refreshed before
			// applyView runs, unlike the other branches.
			if(landscape){
				area.onVisibilityChanged2(5);
				area.refresh();
			}else{
				area.onVisibilityChanged2(4);
				area.refresh();
			}
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 9) {
			// The symbol panel's categories: one tab per symbol group
			PagedGridLayout area = new PagedGridLayout(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 8) {
			grid =  new IconLayoutContainer(context);
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
		}
        else if (this.type == 12) {
			CandidatePager area = new CandidatePager(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		else if (this.type == 13) {
			CandidateList area = new CandidateList(context);
			grid = area;
			applyView(context, grid, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource);
			applyDrawables(area, itemScale, 1.0f, ratio, landscape);
		}
		return grid;
	}
	
	/**
	 * Shared set-up for every container type: positions the area, records type, layer and
	 * coordinate arrays, then sets padding, margin, inset, pressed transformer, background and
	 * nested child views in that order.
	 */
	protected final void applyView(Context context, LayoutContainer area, float scaleX, float scaleY, 
			float itemScale, float baseScale, float ratio, boolean landscape, InputViewDataSource dataSource) {
		
		int[] innerMargin = null;
		int[] outerMargin = null;
		if (dataSource != null) {
			// Same pair of lookups as in GroupLayout, groupId for the inner offsets and itemId for
			// the outer ones; both stay null without a data source.
			innerMargin = dataSource.getCandidatePositions(super.index, super.layer, super.groupId, landscape);
			outerMargin = dataSource.getCandidatePositions(super.index, super.layer, super.itemId, landscape);
		}
		
		super.layoutBounds(area, scaleX, scaleY, 1.0f, ratio, innerMargin, outerMargin);
		super.drawItem(area, 1.0f, ratio, itemScale, landscape);
		
		area.setViewType(this.type);
		area.setState(super.layer);
		area.setXCoords(this.sizes);
		area.setYCoords(this.codes);
		// Margin values are scaled per axis and truncated, e.g. margin.left 10 at scaleX 1.5 gives
		// 15.
		if (this.margin != null) {
			area.setPadding((int) (this.margin.left * scaleX), (int)(this.margin.top * scaleY), 
					(int)(this.margin.right * scaleX), (int)(this.margin.bottom * scaleY));
		}
		
		// The margin starts from the scaled touchPadding; the leftOffset lookup then moves left
		// and right, and the rightOffset lookup moves top and bottom.
		int left = 0;
		int top = 0;
		int right = 0;
		int bottom = 0;
		
		int[] touchMargin = null;
		int[] verticalMargin = null;
		if (dataSource != null) {
			touchMargin = dataSource.getCandidatePositions(super.index, -1, this.leftOffset, landscape);
			verticalMargin = dataSource.getCandidatePositions(super.index, -1, this.rightOffset, landscape);
		}
		
		if (this.touchPadding != null) {
			left = (int) (this.touchPadding.left * scaleX);
			top = (int) (this.touchPadding.top * scaleY);
			right = (int) (this.touchPadding.right * scaleX);
			bottom = (int) (this.touchPadding.bottom * scaleY);
		}
		
		// The first entry is added to the start side and the second subtracted from the end side.
		// Example: touchPadding (10, 0, 10, 0) at scaleX 1.5 gives left 15 and right 15, and a
		// lookup of {4, 2} then makes left 19 and right 13.
		if (touchMargin != null) {
			left += touchMargin[0];
			right -= touchMargin[1];
		}
		
		if (verticalMargin != null) {
			top += verticalMargin[0];
			bottom -= verticalMargin[1];
		}
		
		area.setMargin(left, top, right, bottom);
		
		// Reset so the inset starts from zero instead of the margin values; without it the inset
		// would be the sum of both.
		left = 0;
		top = 0;
		right = 0;
		bottom = 0;
		
		if (this.contentPadding != null) {
			left = (int) (this.contentPadding.left * scaleX);
			top = (int) (this.contentPadding.top * scaleY);
			right = (int) (this.contentPadding.right * scaleX);
			bottom = (int) (this.contentPadding.bottom * scaleY);
		}
		
		// The same two variables are reused: here the topOffset lookup moves left and right, and
		// the bottomOffset lookup moves top and bottom of the inset.
		touchMargin = null;
		verticalMargin = null;
		if (dataSource != null) {
			touchMargin = dataSource.getCandidatePositions(super.index, -1, this.topOffset, landscape);
			verticalMargin = dataSource.getCandidatePositions(super.index, -1, this.bottomOffset, landscape);
		}
		
		if (touchMargin != null) {
			left += touchMargin[0];
			right -= touchMargin[1];
		}
		
		if (verticalMargin != null) {
			top += verticalMargin[0];
			bottom -= verticalMargin[1];
		}
		
		area.setInset(left, top, right, bottom);
		
		com.iflytek.inputmethod.input.view.drawable.CandidateView foreground = super.createItemView(this.pressedForeground, itemScale, 1.0f, ratio, landscape);
		// A foreground that does not yield a DrawableAttrs is not set, leaving the area's
		// transformer as it was.
		if ((foreground instanceof DrawableAttrs) && (foreground != null)) {
			area.setTransformer((DrawableAttrs)foreground);
		}
		
		com.iflytek.inputmethod.input.view.drawable.CandidateView background = super.createItemView(this.background, itemScale, 1.0f, ratio, landscape);
		if (background != null) {
			area.setBackground2(background);
		}
		
		// Each nested group becomes a child view of this area, in list order.
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				area.addChild(this.children.get(i).createView(context, scaleX, scaleY, itemScale, 1.0f, ratio, landscape, dataSource));
			}
		}
	}
	
	/**
	 * The element views are cast to Drawable, so the cast throws ClassCastException if
	 * createItemView returns something that is not one; a null result leaves that drawable unset.
	 */
	private void applyDrawables(AdapterGrid<?> grid, float itemScale, float baseScale, float ratio, boolean landscape) {
		com.iflytek.inputmethod.input.view.drawable.CandidateView normal = super.createItemView(this.normalDrawable, itemScale, 1.0f, ratio, landscape);
		if (normal != null) {
			grid.setStartDrawable((Drawable) normal);
		}
		com.iflytek.inputmethod.input.view.drawable.CandidateView selected = super.createItemView(this.selectedDrawable, itemScale, 1.0f, ratio, landscape);
		if (selected != null) {
			grid.setEndDrawable((Drawable) selected);
		}
	}
	
	/**
	 * Re-renders the item and then its five elements in a fixed order; only the pressed foreground
	 * is rendered with the true flag and with iconScale, the rest with false and 1.0.
	 */
	public final void applyLayout(Context context, ViewUpdater updater, boolean landscape, InputViewDataSource dataSource, float iconScale) {
		super.renderItem(context, updater, landscape, dataSource);
		super.renderWithState(context, this.background, updater, landscape, dataSource, false, false, 1.0f);
		super.renderWithState(context, this.pressedForeground, updater, landscape, dataSource, true, false, iconScale);
		super.renderWithState(context, this.overlay, updater, landscape, dataSource, false, false, 1.0f);
		super.renderWithState(context, this.normalDrawable, updater, landscape, dataSource, false, false, 1.0f);
		super.renderWithState(context, this.selectedDrawable, updater, landscape, dataSource, false, false, 1.0f);
		// Children take this item's index and are always laid out with update false.
		if (this.children != null) {
			for (int i = 0; i < this.children.size(); i++) {
				CandidateGroup child = this.children.get(i);
                child.setIndex(index);
				child.layoutGroup(context, updater, landscape, dataSource, false, iconScale);
			}
		}
	}

	public final void setIconIndex(int iconIndex) {
		this.iconIndex = iconIndex;
	}

	public final void setTouchPadding(Rect touchPadding) {
		this.touchPadding = touchPadding;
	}

	public final void setContentPadding(Rect padding) {
		this.contentPadding = padding;
	}

	public final void setSizes(int[] ints) {
		this.sizes = ints;
	}

	public final void setLeftOffset(int leftOffset) {
		this.leftOffset = leftOffset;
	}

	public final void setRightOffset(int rightOffset) {
		this.rightOffset = rightOffset;
	}
	
	/**
	 * Frees this item through the parent class, then the drawables of each of the five elements
	 * that is set.
	 */
	@Override
	public final void recycle() {
		super.recycle();
		if (this.background != null) {
			this.background.releaseDrawables();
		}
		if (this.pressedForeground != null) {
			this.pressedForeground.releaseDrawables();
		}
		if (this.overlay != null) {
			this.overlay.releaseDrawables();
		}
		if (this.normalDrawable != null) {
			this.normalDrawable.releaseDrawables();
		}
		if (this.selectedDrawable != null) {
			this.selectedDrawable.releaseDrawables();
		}
	}
}
