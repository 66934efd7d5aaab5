/*
 * Draws a grid cell holding an add icon centred in its bounds, over a filled background when the
 * cell is selected. The constructor loads the background colour and the icon from resources.
 * layout must run before draw so that the icon has bounds. setSelected and setPressed update the
 * base state first and then re-tint the icon, so the tint always matches the current state.
 * calcSpanCount asks for every span it is offered.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;

import com.iflytek.common.util.graphics.DrawUtils;
import com.iflytek.inputmethod.smartisan.R;

public final class AddCandidateView extends ViewItem {

    private Paint paint;
    private Drawable addIcon;
    private int pressColor;
    private Context context;

    public AddCandidateView(Context context) {
        this.context = context;
        
        Resources r = this.context.getResources();
        pressColor = r.getColor(R.color.emoticon_cand_bg_press_color);
        addIcon = r.getDrawable(R.drawable.expression_add);
        paint = new Paint();
    }
    
    @Override
	public void setSelected(boolean isSelected) {
		super.setSelected(isSelected);
		updateIconTint();
	}
    
    @Override
	public void setPressed(boolean isPressed) {
		super.setPressed(isPressed);
		updateIconTint();
	}
    
    /**
     * Selected takes priority over pressed: white when selected, a fixed grey when only pressed,
     * and a tint argument of 0 otherwise.
     */
    private void updateIconTint() {
    	if (isSelected()) {
        	DrawUtils.tintDrawable(addIcon, Color.WHITE);
        } else if (isPressed()) {
        	DrawUtils.tintDrawable(addIcon, 0xffb0b5bb);
        } else {
        	DrawUtils.tintDrawable(addIcon, 0);
        }
    }
    
    @Override
    public int calcSpanCount(int itemWidth, int horizontalGap, int maxSpanCount) {
        return maxSpanCount;
    }

    @Override
    public void draw(Canvas canvas) {
        
        // The background is painted first so the icon is drawn on top of it.
        if (isSelected()) {
            Paint p = this.paint;
            p.setStyle(Paint.Style.FILL);
            p.setColor(pressColor);
            
            canvas.drawRect(getLeft(), getTop(), getRight(), getBottom(), p);
        }
        
        if (addIcon != null) {
            addIcon.draw(canvas);
        }
    }

    @Override
    public void layout(int left, int top, int right, int bottom) {
        // Centres the icon at its intrinsic size without scaling it. For example, with left 0,
        // right 100 and a 40 px icon, dx is (100 - 40) / 2 = 30, which gives bounds 30..70.
        int dx = (right + left - addIcon.getIntrinsicWidth()) / 2;
        int dy = (bottom + top - addIcon.getIntrinsicHeight()) / 2;
        
        addIcon.setBounds(dx, dy, addIcon.getIntrinsicWidth() + dx, addIcon.getIntrinsicHeight() + dy);
    }

	
    
}
