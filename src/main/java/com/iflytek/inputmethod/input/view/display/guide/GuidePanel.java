/*
 * Builds the handwriting guide overlay, which stacks a dimmed backdrop with a white panel, a
 * remind text, two buttons and a demo area holding a trace view under a hand image. Callers first
 * pass in the preview bitmap, trace parameters and remind text, then call buildLayout, which reads
 * them; values set after that never reach the built views. Replayed touch events arrive through
 * dispatchTouch, which moves the hand image and feeds the same event to the trace view. Both
 * buttons close through the shared CloseListener.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.inputmethod.smartisan.R;

public final class GuidePanel extends LinearLayout {

	/**
	 * Both button listeners call this; protected access is enough for them because they are in the
	 * same package.
	 */
	protected CloseListener listener;

	private Bitmap previewBitmap;

	private String remindString;

	/**
	 * Saved by buildLayout; dispatchTouch offsets the hand by one eighth of each.
	 */
	private int panelWidth, panelHeight;

	private FrameLayout contentFrame;

	private LinearLayout traceContainer;

	private LinearLayout remindContainer;

	private LinearLayout handContainer;

	private LinearLayout buttonContainer;

	private LinearLayout drawArea;

	private TextView remindTextView;

	private ImageView handImage;

	private ImageView panelImage;

	private Context context;

	private FrameLayout demoFrame;

	private TraceView traceView;

	private Button likeButton;

	private Button knownButton;

	/**
	 * Kept until buildLayout, which hands them unchanged to the trace view's setTraceParams.
	 */
	private int traceX, traceY, traceMode;

	public GuidePanel(Context context, CloseListener listener) {
		super(context);

		this.context = context;
		this.listener = listener;

		contentFrame = new FrameLayout(this.context);
		// Weight 1 gives this frame all of the panel's space; every layer buildLayout creates is
		// stacked inside it.
		addView(contentFrame, new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT, 1.0f));
	}

	public final void setPreview(Bitmap preview) {
		previewBitmap = preview;
	}

	public final void setTraceParams(int x, int y, int mode) {
		traceX = x;
		traceY = y;
		traceMode = mode;
	}

	/**
	 * Adds four layers to contentFrame in this order, so each later one draws over the earlier
	 * ones: backdrop, remind text, buttons, demo. screenHeight drives the offsets, while
	 * screenHeightFull sizes the full-height layers.
	 */
	public final void buildLayout(int screenWidth, int screenHeight, int screenHeightFull) {
		panelWidth = screenWidth;
		panelHeight = screenHeight;

		drawArea = new LinearLayout(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeightFull);
		// A left padding of 1/24 plus a panel width of 11/12 centres the white panel: on a
		// 720-pixel screen, 30 + 660 leaves 30 pixels on the right.
		drawArea.setPadding(screenWidth * 1 / 24, screenHeight / 3, 0, 0);
		drawArea.setLayoutParams(layoutParams);
		drawArea.setBackgroundColor(0x88000000);

		panelImage = new ImageView(context);
		// The white panel starts a third of the way down and is 8/5 of screenHeight tall.
		layoutParams = new LinearLayout.LayoutParams(screenWidth * 11 / 12, screenHeight * 8 / 5);
		panelImage.setLayoutParams(layoutParams);
		panelImage.setBackgroundColor(0xFFFFFFFF);
		drawArea.addView(panelImage);

		contentFrame.addView(drawArea);

		remindContainer = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeightFull);
		remindContainer.setLayoutParams(layoutParams);
		// Integer division places the text 32/23 of screenHeight down, for example 445 when
		// screenHeight is 320.
		remindContainer.setPadding(0, screenHeight * 32 / 23, 0, 0);
		remindContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		remindTextView = new TextView(context);
		remindTextView.setText(remindString);
		remindTextView.setTextColor(context.getResources().getColor(R.color.hcrview_remind_text_color));
		remindTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		remindContainer.addView(remindTextView);

		contentFrame.addView(remindContainer);

		buttonContainer = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeightFull);
		buttonContainer.setLayoutParams(layoutParams);
		// The buttons sit lower, at 38/23 of screenHeight, which is 528 when screenHeight is 320.
		buttonContainer.setPadding(0, screenHeight * 38 / 23, 0, 0);
		buttonContainer.setGravity(Gravity.CENTER_HORIZONTAL);

		likeButton = new Button(context);
		knownButton = new Button(context);
		likeButton.setText(context.getString(R.string.hcr_guide_demoview_button_like));
		knownButton.setText(context.getString(R.string.hcr_guide_demoview_button_known));
		likeButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		knownButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		likeButton.setBackgroundResource(R.drawable.hcr_view_like_btn);
		knownButton.setBackgroundResource(R.drawable.hcr_view_know_btn);
		likeButton.setTextColor(context.getResources().getColor(R.color.hcrview_button_like_text_color));
		knownButton.setTextColor(context.getResources().getColor(R.color.hcrview_button_known_text_color));
		// Each button is 280/720 of the width, 280 pixels on a 720-pixel screen; the two 5 dp
		// inner margins leave a 10 dp gap between the buttons.
		LinearLayout.LayoutParams buttonLp = new LinearLayout.LayoutParams(screenWidth * 280 / 720,
				NumberUtils.dipToPx(context, 46));
		buttonLp.setMargins(0, 0, NumberUtils.dipToPx(context, 5), 0);
		likeButton.setLayoutParams(buttonLp);
		buttonLp = new LinearLayout.LayoutParams(screenWidth * 280 / 720, NumberUtils.dipToPx(context, 46));
		buttonLp.setMargins(NumberUtils.dipToPx(context, 5), 0, 0, 0);
		knownButton.setLayoutParams(buttonLp);
		likeButton.setGravity(Gravity.CENTER);
		knownButton.setGravity(Gravity.CENTER);
		likeButton.setOnClickListener(new LikeButtonListener(this));
		knownButton.setOnClickListener(new KnownButtonListener(this));
		buttonContainer.addView(likeButton);
		buttonContainer.addView(knownButton);

		contentFrame.addView(buttonContainer);

		demoFrame = new FrameLayout(context);
		// The demo frame fills the panel and draws over the earlier layers; its top padding of a
		// third matches the white panel's.
		layoutParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		demoFrame.setPadding(0, screenHeight / 3, 0, 0);
		demoFrame.setLayoutParams(layoutParams);

		traceContainer = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		traceContainer.setLayoutParams(layoutParams);
		// The trace and hand layers use the same 1/8 inset, so at rest the hand's top-left corner
		// sits on the trace view's top-left corner.
		traceContainer.setPadding(screenWidth / 8, screenHeight / 8, 0, 0);

		// The trace area is 3/4 of each dimension, so the 1/8 inset centres it. Only the current
		// previewBitmap reference is passed, so setPreview has to come first.
		traceView = new TraceView(context, screenWidth * 3 / 4, screenHeight * 3 / 4, previewBitmap);
		layoutParams = new LinearLayout.LayoutParams(screenWidth * 3 / 4, screenHeight * 3 / 4);
		traceView.setLayoutParams(layoutParams);
		traceView.setTraceParams(traceX, traceY, traceMode);
		traceContainer.addView(traceView);

		demoFrame.addView(traceContainer);

		handContainer = new LinearLayout(context);
		layoutParams = new LinearLayout.LayoutParams(screenWidth, screenHeight);
		handContainer.setLayoutParams(layoutParams);
		handContainer.setPadding(screenWidth / 8, screenHeight / 8, 0, 0);

		handImage = new ImageView(context);
		layoutParams = new LinearLayout.LayoutParams(screenWidth / 12, screenHeight / 10);
		handImage.setLayoutParams(layoutParams);
		handImage.setBackgroundResource(R.drawable.ifly_guide_hand);
		handContainer.addView(handImage);

		demoFrame.addView(handContainer);

		contentFrame.addView(demoFrame);
	}

	/**
	 * Rewrites the hand container's padding to the event point plus the trace view's 1/8 inset, so
	 * the hand follows points given in trace-view coordinates. Before buildLayout the null checks
	 * drop the event, and the method returns true either way.
	 */
	public final boolean dispatchTouch(MotionEvent event) {
		if (null != handContainer) {
			handContainer.setPadding((int) event.getX() + panelWidth / 8, (int) event.getY() + panelHeight / 8, 0, 0);
			handImage.invalidate();
		}

		if (null != traceView) {
			traceView.addTracePoints(event);
		}
		return true;
	}

	/**
	 * Does nothing until buildLayout has created the trace view.
	 */
	public final void clearTrace() {
		if (null != traceView) {
			traceView.clearTrace();
		}
	}

	/**
	 * Once this runs, the trace view draws without its background bitmap.
	 */
	public final void recycleTrace() {
		if (null != traceView) {
			traceView.recycleBitmap();
		}
	}

	/**
	 * Only buildLayout reads this, so it has to be set before that call.
	 */
	public final void setRemindText(String string) {
		remindString = string;
	}

}
