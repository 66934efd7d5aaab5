package com.iflytek.inputmethod.setting.view.operation.card;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.widget.ImageView;

/** ImageView whose picture is clipped to rounded corners. */
public class RoundCornerImageView extends ImageView {
	private final Path clipPath = new Path();
	private final RectF bounds = new RectF();
	private final float radius;

	public RoundCornerImageView(Context context) {
		super(context);
		radius = 4 * context.getResources().getDisplayMetrics().density;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		bounds.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(bounds, radius, radius, Path.Direction.CW);
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
