/*
 * Grid cell showing one emoticon string. calcSpanCount must run after setText and before layout
 * and draw: it measures the text, decides how many grid columns the cell needs, and may shrink or
 * truncate the text, storing the resulting size and display string. layout then computes the text
 * position from that size, and draw paints an optional selected background and the centred text. A
 * single Paint is reconfigured at each step.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;

import com.iflytek.inputmethod.smartisan.R;

public final class TextCandidateView extends ViewItem {

    private Paint paint;
    
    private int pressTextColor;
    private int pressBgColor;
    private int normalTextColor;
    
    private float normalTextSize;
    private float currentTextSize;
    private float minTextSize;
    private int padding;
    /**
     * The width of the ellipsis, measured at the minimum text size, which is the size truncated
     * text is drawn at.
     */
    private float ellipsisWidth;
    
    private String text;
    /**
     * The string actually drawn; it differs from text only after truncation.
     */
    private String displayText;
    
    private PointF textPosition;
    
    private Context context;
    
    public TextCandidateView(Context context) {
        this.context = context;
        
        textPosition = new PointF();
        
        Resources r = this.context.getResources();
        normalTextSize = r.getDimensionPixelOffset(R.dimen.emoticon_cand_text_size);
        minTextSize = r.getDimensionPixelOffset(R.dimen.emoticon_cand_text_min_size);
        padding = r.getDimensionPixelOffset(R.dimen.emoticon_cand_padding);
        
        pressTextColor = r.getColor(R.color.emoticon_cand_text_press_color);
        pressBgColor = r.getColor(R.color.emoticon_cand_bg_press_color);
        normalTextColor = r.getColor(R.color.emoticon_cand_text_normal_color);
        paint = new Paint();
    }
    
    @Override
    public void setPressed(boolean isPressed) {
    	// Pressing swaps the unselected text colour to its black variant. A selected cell still
    	// uses pressTextColor.
    	super.setPressed(isPressed);
    	
    	Resources r = context.getResources();
    	if (isPressed) {
    		normalTextColor = r.getColor(R.color.emoticon_cand_text_normal_black_color);
    	} else {
    		normalTextColor = r.getColor(R.color.emoticon_cand_text_normal_color);
    	}
    }

	@Override
    public int calcSpanCount(int itemWidth, int horizontalGap, int maxSpanCount) {
        int spanCount;
        
        Paint p = this.paint;
        
        float textWidth;
        int expectWidth;
        
        // 首先设置为最小大小，检测省略号的宽度
        p.setTextSize(minTextSize);
        ellipsisWidth = p.measureText("\u2026");
        
        // 如果设置为最小大小的时候仍然超过总宽度，就只好按照省略号来对待
        expectWidth = itemWidth * maxSpanCount + (maxSpanCount - 1) * horizontalGap - padding * 2;
        
        // 设置为正常大小，测试绘制宽度
        currentTextSize = normalTextSize;
        p.setTextSize(currentTextSize);
        textWidth = p.measureText(text);
        
        // 计算占用栏数，有左右padding，这两个空位无论如何都要有的
        spanCount = (int) (1.0f * (textWidth + padding * 2 + horizontalGap) / (itemWidth +
                horizontalGap)) + 1;
        // Only text wider than a full row changes size or string; otherwise the normal size and
        // the string from setText are used.
        if (spanCount > maxSpanCount) {
            p.setTextSize(minTextSize);
            
            if (p.measureText(text) > expectWidth) {          // 按照省略号来处理
                // breakText counts how many characters fit in the usable width minus the ellipsis.
                // If every character fits, the text is kept whole; otherwise it is cut there and
                // the ellipsis is appended.
                int count = p.breakText(text, true, expectWidth - ellipsisWidth, null);
                if (count >= text.length()) {
                    displayText = text;
                } else {
                    displayText = text.substring(0, count) + "\u2026";
                }
                currentTextSize = minTextSize;
            } else {                                // 正好占一行，缩放比率处理
                expectWidth = itemWidth * maxSpanCount + (maxSpanCount - 1) * horizontalGap - padding * 2;

                // textWidth still holds the width at the normal size, so for example a 40 px size
                // with 324 usable over 400 measured becomes 32.4 px. The loop then steps down 1 px
                // at a time until the text fits.
                currentTextSize = currentTextSize * (expectWidth / textWidth);
                
                do {
                    p.setTextSize(currentTextSize);
                    textWidth = p.measureText(text);
                    
                    currentTextSize -= 1;
                } while (textWidth > expectWidth);

                // The loop subtracts 1 once more after the fitting measurement, so adding 1 back
                // restores the size that fit.
                currentTextSize += 1;
                
                displayText = text;
            }
            
            // Whichever branch ran, the cell takes the full row.
            spanCount = maxSpanCount;
        }
        return spanCount;
    }
    
    @Override
    public void draw(Canvas canvas) {
        Paint p = this.paint;
        
        if (isSelected()) {
            // Anti-aliasing is off for the background rectangle and is turned back on below for
            // the text.
            p.setAntiAlias(false);
            p.setStyle(Paint.Style.FILL);
            p.setColor(pressBgColor);
            
            canvas.drawRect(getLeft(), getTop(), getRight(), getBottom(), p);
        }
        
        p.setAntiAlias(true);
        p.setStyle(Paint.Style.FILL);
        p.setTextAlign(Paint.Align.CENTER);
        p.setTextSize(currentTextSize);
        
        if (isSelected()) {
            p.setColor(pressTextColor);
        } else {
            p.setColor(normalTextColor);
        }
        
        // Uses the position computed by the latest layout call.
        canvas.drawText(displayText, textPosition.x, textPosition.y, p);
        
    }
    
    @Override
    public void layout(int left, int top, int right, int bottom) {
        Paint p = this.paint;
        
        // The reset clears earlier alignment, colour and style, so only the text size affects
        // these font metrics.
        p.reset();
        p.setTextSize(currentTextSize);
        
        Paint.FontMetrics fm = p.getFontMetrics();
        
        float baseX = (left + right) / 2.0f;
        // For example, top 0, bottom 60, fm.top -30, fm.bottom 8 and descent 7 give (60 + 38) / 2
        // + 0 - 7 = 42 as the baseline.
        float baseY = (bottom - top + fm.bottom - fm.top) / 2.0f + top - fm.descent;
        
        textPosition.x = baseX;
        textPosition.y = baseY;
    }
    
    /**
     * Any earlier truncation is discarded, so calcSpanCount has to run again to recompute the
     * display text and size.
     */
    public void setText(String text) {
        this.text = text;
        this.displayText = this.text;
    }
    
}
