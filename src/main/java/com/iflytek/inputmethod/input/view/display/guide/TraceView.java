/*
 * Draws a preview bitmap stretched to fixed bounds, then the handwriting trace kept by an
 * HcrTraceDrawing on top of it. Touch events come in through addTracePoints; the drawing requests
 * redraws through TraceInvalidateListener, which sends full redraws through invalidateHandler.
 * setTraceParams initialises the drawing and sets its bounds, brush, recognize manner and
 * listener, and GuidePanel calls it before any point is fed in.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.inputmethod.input.view.display.touch.HcrTraceDrawing;
import com.iflytek.inputmethod.newui.view.draw.interfaces.OnInvalidateListener;

public final class TraceView extends View {

	private Bitmap background;

	private HcrTraceDrawing traceEffect;

	private Context context;

	private int boundWidth;
	private int boundHeight;

	private int traceColor;
	private int brushSize;
	private int brushStyle;
	private int recognizeManner;
	/**
	 * Always false; it goes to the drawing together with the recognize manner.
	 */
	private boolean autoRecognize;

	public TraceView(Context context, int width, int height, Bitmap bitmap) {
		super(context);

		boundWidth = width;
		boundHeight = height;
		background = bitmap;
		autoRecognize = false;

		this.context = context;

		traceEffect = new HcrTraceDrawing();
	}

	public final void setTraceParams(int size, int style, int manner) {
		brushSize = size;
		brushStyle = style;
		recognizeManner = manner;

		traceEffect.initEffect();

		traceEffect.setOnInvalidateListener(invalidateListener);

		traceEffect.setBound(boundWidth, boundHeight);

		traceEffect.setBrushParam(brushSize, brushStyle);

		traceEffect.setRecognizeManner(recognizeManner, autoRecognize);
	}

	/**
	 * The Handler binds to the looper of the thread that constructs this view, so queued full
	 * redraws run on that thread.
	 */
	Handler invalidateHandler = new TraceInvalidateHandler(this);

	private OnInvalidateListener invalidateListener = new TraceInvalidateListener(this);

	/**
	 * TraceInvalidateHandler calls this to redraw the whole view.
	 */
	protected final void invalidateView() {
		super.invalidate();
	}

	@Override
	protected final void onDraw(Canvas canvas) {
		if (background != null) {
			// The bitmap is wrapped again on every draw; setBounds stretches it to the fixed bound
			// size, whatever size the bitmap itself has.
			final BitmapDrawable bDrawable = BitmapUtils.toBitmapDrawable(context, background);

			if (bDrawable != null) {
				bDrawable.setAlpha(255);
				bDrawable.setBounds(0, 0, boundWidth, boundHeight);
				bDrawable.draw(canvas);
			}
		}

		traceEffect.draw(canvas);
	}

	public final boolean addTracePoints(MotionEvent event) {
		if (traceEffect != null) {
			traceEffect.addTracePoints(event);
		}
		// Returns true even when there is no drawing.
		return true;
	}

	public final void clearTrace() {
		if (traceEffect != null) {
			traceEffect.clearPoints();
		}
	}

	/**
	 * Clearing the field after recycling makes onDraw skip the background and makes repeat calls
	 * do nothing.
	 */
	public final void recycleBitmap() {
		if (background != null) {
			background.recycle();
			background = null;
		}
	}

}
