/*
 * Hosts the display area and, depending on the keyboard mode, scales and shifts it to make room
 * for a pair of hand-switch buttons. layoutFrame stores the child's size as initBounds, binds the
 * display area to the child and calls relayout with the child's scale; scaleBounds re-runs
 * relayout for later scale changes. relayout resizes the panel and reads the mode, which becomes 0
 * when hand switching is off or the value is not 0, 1 or 2. It then scales the display area
 * through applyDisplayScale and places two of the four buttons in the free strip. createButtons
 * makes the buttons once, and drawBackground paints only around the display area in modes 1 and 2.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.Region;
import android.view.View;
import android.widget.ImageView;

import com.iflytek.inputmethod.input.callback.ViewLoaderAccess;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.SolidColorDrawable;
import com.iflytek.inputmethod.input.view.drawable.StateSwitchDrawable;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.LayoutUtils;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.service.data.source.DataSource;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.smartisan.R;

public final class HandSwitchPanel extends LayoutContainer {
	com.iflytek.inputmethod.input.view.display.candidate.LayoutContainer displayArea;

	/**
	 * Effective mode after relayout's checks; drawBackground draws nothing while it is 0.
	 */
	private int layoutMode;
	/**
	 * Horizontal shift of the display area: 0 in modes 0 and 1, and the free width in mode 2.
	 */
	private int contentOffset;
	/**
	 * Horizontal factor applied to the display area in modes 1 and 2 only.
	 */
	private float keyScale;
	private float scale = 1f;

	private KeyButton topLeftButton, topRightButton, bottomLeftButton, bottomRightButton;
	private int cachedContentWidth = -1, cachedContentHeight = -1;
	/**
	 * Set by createButtons; until then the four button fields are null, so mode 0 hides them only
	 * when this is true.
	 */
	private boolean buttonsInflated;

	public HandSwitchPanel(Context context) {
		super(context);
		displayArea = new com.iflytek.inputmethod.input.view.display.candidate.LayoutContainer(context);
		appendChild(displayArea);
		averageScale = 1f;
		keyScale = ScreenMetrics.getLayoutScale(context);
	}

	public int getContentOffset() {
		return contentOffset;
	}

	public void layoutFrame(LayoutArea child, int visibility) {
		int contentWidth = child.getWidth2();
		int contentHeight = child.getHeight2();
		// initBounds keeps the child's size; relayout multiplies it by the scale each time it
		// runs.
		initBounds(0, 0, contentWidth, contentHeight);
		displayArea.bindState(child, visibility);
		relayout(child.getScaleX(), child.getScaleY());
	}

	private void relayout(float scaleX, float scaleY) {
		// The current size, taken before any update, is compared with the newly scaled one.
		int contentWidth = width;
		int contentHeight = height;

		int width = (int) (initBounds.width() * scaleX);
		int height = (int) (initBounds.height() * scaleY);
		// Bounds change only when a side differs by more than 2 px; e.g. an initBounds width of
		// 300 at scale 1.005 gives 301 against 300, so the bounds stay.
		if (Math.abs(width - contentWidth) > 2 || Math.abs(height - contentHeight) > 2) {
			setBounds(0, 0, width, height);
		}

		boolean enableLayout = getAccessibilityNode().getInputContext().getSettings().isHandSwitchEnabled();
		/**
		 * 左右手模式
		 */
		layoutMode = getAccessibilityNode().getInputContext().getSettings().getKeyboardMode();
		if (!enableLayout)layoutMode = 0;
		// only modes 0 (none), 1 and 2 are supported
		if(!(layoutMode == 1 || layoutMode == 2	|| layoutMode == 0)) layoutMode = 0;
		if (layoutMode == 0) {
			applyDisplayScale(scaleX, scaleY);
			if (buttonsInflated) {
				topLeftButton.setVisibility(View.INVISIBLE);
				topRightButton.setVisibility(View.INVISIBLE);
				bottomLeftButton.setVisibility(View.INVISIBLE);
				bottomRightButton.setVisibility(View.INVISIBLE);
			}
			invalidate();
			contentOffset = 0;
		} else {
			// The display area is scaled horizontally by keyScale while its height keeps scaleY,
			// and maxOffset is the width left beside it.
			applyDisplayScale(keyScale * scaleX, scale * scaleY);
			int maxOffset = getWidth() - displayArea.getWidth();
			if (layoutMode == 1) {
				// content stays on the left, switch buttons go to its right
				contentOffset = 0;
				displayArea.translateBy(contentOffset, 0);
				createButtons();
				topLeftButton.setVisibility(View.INVISIBLE);
				topRightButton.setVisibility(View.INVISIBLE);
				bottomLeftButton.setVisibility(View.VISIBLE);
				bottomRightButton.setVisibility(View.VISIBLE);

				// hPadding is the free width to the right of the display area.
				int hPadding = getWidth() - displayArea.getWidth() - contentOffset;
				// Half the display height. Each button fills one half, inset 13% on its outer edge
				// and 5% toward the middle, and inset 5% of hPadding on each side. E.g. height 200
				// and hPadding 80 give the upper button top+13..top+95 and the lower one
				// top+105..bottom-13, both spanning right+4 to right+76.
				int spaceWidth = displayArea.getHeight() / 2;
				int left = (int) (displayArea.getRight() + hPadding * 0.05);
				int top = (int) (displayArea.getTop() + spaceWidth * 0.13);
				int right = (int) (displayArea.getRight() + hPadding - hPadding * 0.05);
				int bottom = (int) (displayArea.getTop() + spaceWidth - spaceWidth * 0.05);
				bottomLeftButton.setBounds(left, top, right, bottom);
				MutablePair<Rect, CandidateView> item = bottomLeftButton.getFirstDrawable();
				LayoutUtils.scaleDrawable(item.first, item.second, ImageView.ScaleType.CENTER,
						bottomLeftButton.getBoundsInto(tempRect));

				left = (int) (displayArea.getRight() + hPadding * 0.05);
				top = (int) (displayArea.getTop() + spaceWidth + spaceWidth * 0.05);
				right = (int) (displayArea.getRight() + hPadding - hPadding * 0.05);
				bottom = (int) (displayArea.getBottom() - spaceWidth * 0.13);
				bottomRightButton.setBounds(left, top, right, bottom);
				item = bottomRightButton.getFirstDrawable();
				LayoutUtils.scaleDrawable(item.first, item.second, ImageView.ScaleType.CENTER, bottomRightButton.getBoundsInto(tempRect));

				invalidate();
			} else if (layoutMode == 2) {
				// content moves to the right, switch buttons go to its left
				contentOffset = maxOffset;
				displayArea.translateBy(contentOffset, 0);
				createButtons();
				topLeftButton.setVisibility(View.VISIBLE);
				topRightButton.setVisibility(View.VISIBLE);
				bottomLeftButton.setVisibility(View.INVISIBLE);
				bottomRightButton.setVisibility(View.INVISIBLE);

				// The display area now sits at the right, so the free strip of width contentOffset
				// lies on its left, and the two buttons stack there with the same insets as in
				// mode 1.
				int hPadding = contentOffset;
				int spaceWidth = displayArea.getHeight() / 2;
				int left = (int) (displayArea.getLeft() - hPadding + hPadding * 0.05);
				int top = (int) (displayArea.getTop() + spaceWidth * 0.13);
				int right = (int) (displayArea.getLeft() - hPadding * 0.05);
				int bottom = (int) (displayArea.getTop() + spaceWidth - spaceWidth * 0.05);
				topLeftButton.setBounds(left, top, right, bottom);
				MutablePair<Rect, CandidateView> item = topLeftButton.getFirstDrawable();
				LayoutUtils.scaleDrawable(item.first, item.second, ImageView.ScaleType.CENTER, topLeftButton.getBoundsInto(tempRect));

				left = (int) (displayArea.getLeft() - hPadding + hPadding * 0.05);
				top = (int) (displayArea.getTop() + spaceWidth + spaceWidth * 0.05);
				right = (int) (displayArea.getLeft() - hPadding * 0.05);
				bottom = (int) (displayArea.getBottom() - spaceWidth * 0.13);
				topRightButton.setBounds(left, top, right, bottom);
				item = topRightButton.getFirstDrawable();
				LayoutUtils.scaleDrawable(item.first, item.second, ImageView.ScaleType.CENTER, topRightButton.getBoundsInto(tempRect));

				invalidate();
			}
		}
	}

	@Override
	public void scaleBounds(float tx, float ty) {
		relayout(tx, ty);
	}

	private void applyDisplayScale(float tx, float ty) {
		displayArea.scaleBounds(tx, ty);
		// averageScale is the mean of both factors. It is multiplied by the session's scaleAvg (1
		// without a session) before onScaled; e.g. 0.8 and 1.0 give 0.9, and scaleAvg 1.2 then
		// gives 1.08.
		averageScale = (tx + ty) / 2;
		ViewLoaderAccess access = getAccessibilityNode().getInputContext().getViewAccess();
		DataSource session = access.getSession();
		float scale = (session == null ? 1f : session.scaleAvg);
		float keyScale = scale * averageScale;
		displayArea.onScaled(keyScale);
	}

	private float averageScale;

	public float getAverageScale() {
		return averageScale;
	}

	@Override
	protected void drawBackground(Canvas c) {
		if (layoutMode != 0 && background != null) {
			int state = c.save();
			// The display area's bounds, shifted by the panel offset into canvas coordinates, are
			// clipped out so the background appears only around it. The saved canvas state is
			// restored afterwards.
			displayArea.getBoundsInto(tempRect);
			tempRect.offset(-offsetX, -offsetY);
			c.clipRect(tempRect, Region.Op.DIFFERENCE);
			super.drawBackground(c);
			c.restoreToCount(state);
		}
	}

	private void createButtons() {
		// The body runs once, and later calls reuse the buttons. Each button carries one key
		// action and a two-state drawable, and each is inserted at child index 0.
		if (!buttonsInflated) {
			buttonsInflated = true;

			topLeftButton = new KeyButton(context);
			topLeftButton.putAction(0, new KeyAction(-1308));
			StateSwitchDrawable drawable = new StateSwitchDrawable();
			DrawableWrapper d = new DrawableWrapper(context, R.drawable.display_switch_both_hands);
			drawable.addState(StateArrays.STATE_0, d);
			d = new DrawableWrapper(context, R.drawable.display_switch_both_hands_pressed);
			drawable.addState(StateArrays.STATE_1, d);
			topLeftButton.setDrawable(new MutablePair<Rect, CandidateView>(new Rect(), drawable));
			insertChild(topLeftButton, 0);

			topRightButton = new KeyButton(context);
			topRightButton.putAction(0, new KeyAction(-1309));
			drawable = new StateSwitchDrawable();
			d = new DrawableWrapper(context, R.drawable.display_switch_left_hand);
			drawable.addState(StateArrays.STATE_0, d);
			d = new DrawableWrapper(context, R.drawable.display_switch_left_hand_pressed);
			drawable.addState(StateArrays.STATE_1, d);
			topRightButton.setDrawable(new MutablePair<Rect, CandidateView>(new Rect(), drawable));
			insertChild(topRightButton, 0);

			bottomLeftButton = new KeyButton(context);
			bottomLeftButton.putAction(0, new KeyAction(-1308));
			drawable = new StateSwitchDrawable();
			d = new DrawableWrapper(context, R.drawable.display_switch_both_hands);
			drawable.addState(StateArrays.STATE_0, d);
			d = new DrawableWrapper(context, R.drawable.display_switch_both_hands);
			drawable.addState(StateArrays.STATE_1, d);
			bottomLeftButton.setDrawable(new MutablePair<Rect, CandidateView>(new Rect(), drawable));
			insertChild(bottomLeftButton, 0);

			bottomRightButton = new KeyButton(context);
			bottomRightButton.putAction(0, new KeyAction(-1309));
			drawable = new StateSwitchDrawable();
			d = new DrawableWrapper(context, R.drawable.display_switch_right_hand);
			drawable.addState(StateArrays.STATE_0, d);
			d = new DrawableWrapper(context, R.drawable.display_switch_right_hand_pressed);
			drawable.addState(StateArrays.STATE_1, d);
			bottomRightButton.setDrawable(new MutablePair<Rect, CandidateView>(new Rect(), drawable));
			insertChild(bottomRightButton, 0);

			// The panel background is set only when the buttons are first made.
			setBackground(new SolidColorDrawable(context.getResources().getColor(R.color.display_input_bg_color)));
		}
	}
}
