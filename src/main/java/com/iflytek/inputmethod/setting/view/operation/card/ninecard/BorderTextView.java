/*
 * Text view for the long-text row that paints light grey top, left and bottom lines and then its
 * normal text, so its right side has no line.
 */
package com.iflytek.inputmethod.setting.view.operation.card.ninecard;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.widget.TextView;

/**
 * Title 九宫格卡片文字绘制
 */
public final class BorderTextView extends TextView
{
	
	/**
	 * 边框线宽
	 */
	private int borderWidth = 1;
	
	/**
	 * 边框线画笔
	 */
	private Paint borderPaint;

	public BorderTextView(Context context) {
		super(context);
		borderPaint = new Paint();
	}
	
	@Override
	protected final void onDraw(Canvas canvas) {
		// 设置边框线属性
		borderPaint.setColor(Color.parseColor("#EAEAEA"));
		// 上面的边框线
		canvas.drawLine(0, 0, getWidth() - borderWidth, 0, borderPaint);
		// 左面的边框线
		canvas.drawLine(0, 0, 0, getHeight() - borderWidth, borderPaint);
		// 下面的边框线
		canvas.drawLine(0, getHeight() - borderWidth, getWidth() - borderWidth,
				getHeight() - borderWidth, borderPaint);

		// This runs after the lines so the text draws over them. Subtracting the 1px width keeps
		// each line inside the bounds: a view 100px wide ends its lines at x 99.
		super.onDraw(canvas);
	}

}
