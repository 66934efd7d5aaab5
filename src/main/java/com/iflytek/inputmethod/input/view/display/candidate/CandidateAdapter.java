/*
 * Supplies the buttons of the owning CandidateList pager from a CandidateSource set through
 * setData, which must come before any createView or getItemSpan call because both read the source
 * without a null check. createView builds a button once and then refills it whenever it is reused.
 * getItemSpan picks either a text button (span 0) or a cloud-icon button (span 1), and the text,
 * top icon, actions and optional number label are rewritten on every call. layoutItem stores the
 * wanted width as the button's offset, which layoutItemBounds later reads back to size the
 * drawable.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.graphics.Rect;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.FittingTextDrawable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.adapter.AbstractViewDataSource;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.smart.candidate.CandidateFlags;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.smartisan.R;

public final class CandidateAdapter extends AbstractViewDataSource {

	/**
	 * Null until setData; getViewCount reports 0 while it is null.
	 */
	private CandidateSource source;
	/**
	 * When true, createView labels each button with its 1-based number on the page.
	 */
	private boolean highlighted;
	final CandidateList owner;

	protected CandidateAdapter(CandidateList pager) {
		this.owner = pager;
	}

	public void setData(CandidateSource source) {
		this.source = source;
		notifyRefresh();
	}

	public void setHighlighted(boolean highlighted) {
		this.highlighted = highlighted;
	}

	@Override
	public void layoutItem(int position, Grid gridOrView, int offsetX, int offsetY) {
		KeyButton wordButton = (KeyButton) gridOrView;
		MutablePair<Rect, CandidateView> icon = wordButton.getDrawable(0);
		// Width is the intrinsic drawable width plus the left and right insets, capped at the
		// owner's inner width; e.g. 120 + 8 + 8 = 136 against an inner width of 100 gives 100.
		int width = icon.second.getIntrinsicWidth();
		width = Math.min(width + owner.inset.left + owner.inset.right, owner.getInnerWidth());
		wordButton.setOffset(width, 0);
	}

	@Override
	public int getItemCount() {
		return 2;
	}

	@Override
	public int getItemSpan(int position) {
		// Blocked candidates get span 1 and become cloud-icon buttons in createView; every other
		// candidate gets span 0 and a text drawable.
		Candidate candidate = source.getCandidate(position);
		return CandidateFlags.isSelectionBlocked(candidate) ? 1 : 0;
	}

	@Override
	public void layoutItemBounds(int position, Grid gridOrView, int l, int t, int r, int b) {
		KeyButton button = (KeyButton) gridOrView;

		button.setBounds(l, t, r, b);

		l = l + owner.inset.left;
		t = t + owner.inset.top;
		r = r - owner.inset.right;
		b = b - owner.inset.bottom;
		MutablePair<Rect, CandidateView> pair = button.getDrawable(0);
		Grid.tempRect.set(l, t, r, b);
		// Drawable width is the smaller of the inset content width and the offset stored by
		// layoutItem minus the insets; e.g. a cell 0..200 with insets of 8 gives 184, and an
		// offset of 100 gives 84, so the drawable is centred in an 84-wide box.
		LayoutUtils.scaleBounds(pair.first, Math.min(r - l, button.getOffsetX() - owner.inset.left - owner.inset.right), b - t,
				ImageView.ScaleType.CENTER, Grid.tempRect);
		button.layoutBottomIcon();
	}

	@Override
	public int getViewCount() {
		if (source != null) {
			return source.getCandidateCount2();
		}
		return 0;
	}

	@Override
	public Grid createView(int position, Grid grid, LayoutContainer parent) {
		// On the last item of the current count, the pager's item count grows to the full
		// candidate count when the source reports isLocked and holds more candidates; e.g. 5 items
		// with 8 candidates becomes 8.
		int pageSize = owner.getItemCount();
		if (position == pageSize - 1) {
			boolean canFetchMore = source.isLocked(pageSize);
			int candidateCount = source.getCandidateCount2();
			if (canFetchMore && candidateCount > pageSize) {
				owner.setItemCount(candidateCount);
			}
		}
		final KeyButton button;
		if (getItemSpan(position) == 0) {
			final DrawableAttrs d;
			// A reused button already carries its text drawable at index 0, so only a new button
			// needs the fitting drawable, the style and the two actions that later code fetches
			// with getAction(0) and getAction(1).
			if (grid != null) {
				button = (KeyButton) grid;
				d = (DrawableAttrs) button.getDrawable(0).second;
			} else {
				button = new KeyButton(owner.context);
				button.setViewType(12);
				button.setLongPressEnabled(false);
				button.setBackground(owner.background2);
				final FittingTextDrawable fitter = new FittingTextDrawable();
				fitter.initPadding(owner.context);
				fitter.setMinTextSize(owner.fontScale);
				fitter.setEllipsizeAtStart(true);
				fitter.setEllipsis("...");
				fitter.setLineSpacing((int) owner.context.getResources().getDimension(R.dimen.DIP_2));
				d = new DrawableAttrs(fitter);
				d.applyStyle(owner.transformer, true);
				d.setAlign(1);

				button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), d));
				button.putAction(0, new KeyAction());
				button.putAction(1, new KeyAction());
			}

			PreferenceSettings settings = owner.getAccessibilityNode().getInputContext().getSettings();
			float displayTextScale = settings.getCandidateTextSizeRatio();
			float scale = owner.transformer.getScale();
			// The ratio is a percentage applied to the transformer scale; e.g. 100 with scale 1.5
			// gives 1.5.
			float textScale = displayTextScale * scale / 100;
			d.setTextSize(textScale);

			// 处理多行控制
			FittingTextDrawable drawable = (FittingTextDrawable) d.getContent();
			// Only the first candidate may wrap onto two lines; all later ones stay on one.
			if (position == 0) {
				drawable.setMaxLines(2);
			} else {
				drawable.setMaxLines(1);
			}
			final Candidate candidate = source.getCandidate(position);
			d.setText(candidate.getText());
			int flags = candidate.getWeight();
			// The top icon is rewritten on every call, including the null case, so a reused button
			// never keeps the icon of its previous candidate.
			if ((AssetExtractor.isFlagSet(flags))) {
				button.setTopIcon(owner.firstIcon);
			} else if (CandidateFlags.isSelectable(candidate)) {
				button.setTopIcon(owner.secondIcon);
			} else {
				button.setTopIcon((CandidateView) null);
			}

			// 设置行为
			if (CandidateFlags.isSpecialKind(flags)) {
				// 特殊候选词
				KeyAction action = button.getAction(0);
				action.setAction(3);
				action.setKeyCode(-1110);
				button.getAction(1).reset();

			} else {
				KeyAction action = button.getAction(0);
				action.setAction(4);
				action.setExtraCode(position);

				action = button.getAction(1);
				action.setAction(10);
				action.setExtraCode(position);
			}
		} else {
			if (grid != null) {
				button = (KeyButton) grid;
			} else {
				button = new KeyButton(owner.context);
				button.setBackground(owner.background2);
				// The cloud drawable is created once on the owner and shared by every cloud
				// button.
				if (owner.cloudIcon == null) {
					owner.cloudIcon = new DrawableWrapper(owner.context, R.drawable.cloud);
				}
				button.addDrawable(new MutablePair<Rect, CandidateView>(new Rect(), owner.cloudIcon));
			}
		}
		final DrawableAttrs d = (DrawableAttrs) button.getBottomIcon();
		// The label is the position relative to the index returned by endDrag, counted from 1;
		// e.g. index 10 and position 12 give "3". The label drawable is made on first need, with
		// dividerWidth as its text size.
		int firstIndex = owner.endDrag();
		if (highlighted) {
			if (d == null) {
				DrawableAttrs attrs = new DrawableAttrs();
				attrs.applyStyle(owner.transformer, true);
				attrs.setTextSize((float) owner.dividerWidth);
				button.setBottomIcon(attrs);
				attrs.setText(Integer.toString(position - firstIndex + 1));
			} else {
				d.setText(Integer.toString(position - firstIndex + 1));
			}
		} else if (d != null) {
			d.setText((String) null);
		}
		return button;
	}
}
