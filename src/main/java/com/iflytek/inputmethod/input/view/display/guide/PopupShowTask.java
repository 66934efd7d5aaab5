/*
 * Shows the guide popup once the activity's root view has been measured, retrying every 50 ms on
 * touchHandler until then. It creates the GuidePanel, gives it the activity's sizes, remind text,
 * preview and trace parameters before building the layout, and shows it at the root's bottom left.
 * It then starts the replay thread and logs a usage event for guide types 4 and 8.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.smartisan.R;

import java.util.HashMap;

final class PopupShowTask implements Runnable {

	final HcrDemoViewActivity activity;

	PopupShowTask(HcrDemoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.rootView = activity.findViewById(R.id.main);
		// getWidth and getHeight stay zero until the root view's first layout pass.
		if (null != activity.rootView && activity.rootView.getWidth() > 0 && activity.rootView.getHeight() > 0) {
			activity.popupWindow = new OffsetPopupWindow(activity);
			activity.popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
			activity.popupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
			activity.popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
			activity.popupWindow.setFocusable(false);
			activity.popupWindow.setOutsideTouchable(true);

			activity.popupWindow.setClippingEnabled(false);
			// 0xFFFFFF has zero alpha, so this background is fully transparent.
			activity.popupWindow.setBackgroundDrawable(new ColorDrawable(0xFFFFFF));

			// The activity is both the panel's context and its close listener.
			activity.guidePanel = new GuidePanel(activity, activity);

			final LinearLayout.LayoutParams viewLp = new LinearLayout.LayoutParams(activity.width, activity.heightFull);
			viewLp.width = activity.width;
			viewLp.height = activity.heightFull;
			activity.guidePanel.setLayoutParams(viewLp);
			activity.guidePanel.setRemindText(activity.remindText);

			activity.guidePanel.setPreview(activity.previewBitmap);

			// Must come before buildLayout, which creates the trace view from these values.
			activity.guidePanel.setTraceParams(activity.brushSize, activity.boundWidth, activity.inputType);
			activity.guidePanel.buildLayout(activity.width, activity.height, activity.heightFull);
			activity.popupWindow.setHeight(activity.heightFull);
			activity.popupWindow.setContentView(activity.guidePanel);

			activity.popupWindow.showAtLocation(activity.rootView, Gravity.BOTTOM | Gravity.LEFT, 0, 0);

			// Replay starts only after guidePanel is assigned, so replayed events have a panel to
			// go to.
			TaskRunner.execute(new GuideReplayTask(activity));

			final HashMap<String, String> params = new HashMap<String, String>();
			if (activity.guideType == 4) {
				params.put("opcode", "FT20004");
			} else if (activity.guideType == 8) {
				params.put("opcode", "FT20008");
			}

			// Any other guide type logs nothing.
			if (!params.isEmpty()) {
				final LogSink logSink = activity.assistService.getLogger();
				if (logSink != null) {
					logSink.recordMap(1, params);
				}
			}

			
			// Removes any repost of this task that may still be pending.
			activity.touchHandler.removeCallbacks(this);
		} else {
			activity.touchHandler.postDelayed(this, 50);
		}
	}
}
