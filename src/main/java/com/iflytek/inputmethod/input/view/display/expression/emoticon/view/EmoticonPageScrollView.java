/*
 * A scrolling page that hosts one EmoticonGridView and, when the tip is on, draws a centred hint
 * over it. The hint text is chosen in onLayout, so setShowTip and setItemCount request a layout.
 * setDarkMode only changes the paint colour and invalidates. addView records the grid child, and
 * no hint is chosen until a grid is present. Settings are read during layout when the tip is shown
 * and the list is not empty, so setSettings must come before such a layout.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;
import android.widget.ScrollView;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.smartisan.R;

public final class EmoticonPageScrollView extends ScrollView {

	private boolean showTip;
	private boolean darkMode;
	
	private Paint paint;
	private int tipColor;
	private int tipTextSize;
	private int tipMinTextSize;
	
	private EmoticonGridView content;
	private int itemCount;
	private String tipText;
	
    private InnerPreferences settings;
	
	public EmoticonPageScrollView(Context context) {
		super(context);
		
        Resources r = getResources();
        tipColor = r.getColor(R.color.emoticon_custom_tip_color);
        tipTextSize = r.getDimensionPixelOffset(R.dimen.emoticon_cand_text_size);
        tipMinTextSize = r.getDimensionPixelOffset(R.dimen.emoticon_cand_text_min_size);
        
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setAntiAlias(true);
        paint.setTextSize(tipTextSize);
        paint.setColor(tipColor);
        
        // The tip starts hidden; it is turned on only through setShowTip.
        setShowTip(false);
	}
	
	public void setSettings(InnerPreferences settings) {
		this.settings = settings;
	}
	
	public void setShowTip(boolean showTip) {
		this.showTip = showTip;
		requestLayout();
	}
	
	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
		requestLayout();
	}
	
	public void setDarkMode(boolean darkMode) {
		if (this.darkMode != darkMode) {
			this.darkMode = darkMode;
			
			Resources r = getResources();
			if (this.darkMode) {
				this.tipColor = r.getColor(R.color.emoticon_custom_tip_black_color);
			} else {
				this.tipColor = r.getColor(R.color.emoticon_custom_tip_color);
			}
			this.paint.setColor(this.tipColor);
			
			invalidate();
		}
	}
	
	@Override
	public void addView(View child, int index,
			android.view.ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
		// Only a grid child is remembered as the content; a grid added later replaces the earlier
		// one.
		if (child instanceof EmoticonGridView) {
			content = (EmoticonGridView) child;
		}
	}
	
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		if (content != null && showTip) {
			// With no items, the add hint is shown. When the last item's row index is 0 or less,
			// the delete hint is shown until settings record a delete operation. In every other
			// case there is no hint.
			if (itemCount <= 0) {
				tipText = getContext().getString(R.string.emoticon_tip_add);
				// Both hints are drawn at the minimum text size.
				paint.setTextSize(tipMinTextSize);
			} else {
				if (content.getRowIndex(itemCount - 1) <= 0 &&
						!settings.isEmoticonHasDeleteOperation()) {
					tipText = getContext().getString(R.string.emoticon_tip_delete);
					paint.setTextSize(tipMinTextSize);
				} else {
					tipText = null;
				}
			}
		} else {
			tipText = null;
		}
		super.onLayout(changed, left, top, right, bottom);
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);
		
		// The hint is drawn after super.draw so it appears over the grid. The baseline sits half
		// the normal text size below the centre: with a height of 300 and tipTextSize 40, y = (300
		// + 40) / 2 = 170.
		if (showTip && tipText != null) {
			canvas.drawText(tipText, getWidth() / 2.0f, 
					(getHeight() + tipTextSize) / 2.0f, paint);
		}
	}
	
}
