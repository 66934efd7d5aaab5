/*
 * Replays a recorded handwriting demo from an asset file, twice, on a background thread. Each line
 * holds an action name, x, y and a time value; the line becomes a MotionEvent posted to the
 * activity's touchHandler, which passes it to the guide panel. The pause before each point comes
 * from the previous line's time, halved and capped at 50 ms, and the trace is cleared after each
 * pass. Replay stops when the activity is finishing or any exception occurs.
 */
package com.iflytek.inputmethod.input.view.display.guide;

import android.os.Message;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.common.util.device.DeviceUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.StringTokenizer;

final class GuideReplayTask implements Runnable {

	final HcrDemoViewActivity activity;

	GuideReplayTask(HcrDemoViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		BufferedReader reader = null;
		InputStream in = null;
		MotionEvent event;
		Message message;

		float x, y;
		StringTokenizer tokens;
		int action;
		String str;

		for (int loop = 0; loop < 2; ++loop) {
			try {
				if (activity.isFinishing()) {
					break;
				}

				in = activity.getResources().getAssets().open("hcr_guide480x800.txt");
				reader = new BufferedReader(new InputStreamReader(in), 8192);
				// This array is reused across lines, so a short line keeps fields from the line
				// before it, and a line with more than four fields throws, which ends the replay.
				final String[] line = new String[4];

				while (null != (str = reader.readLine()) && !activity.isFinishing()) {
					try {
						Thread.sleep(activity.replayDelay);
					} catch (InterruptedException e) {
					}

					tokens = new StringTokenizer(str, ",");
					int i = 0;
					while (tokens.hasMoreElements()) {
						line[i++] = tokens.nextToken();
					}

					// Sets the pause before the next point: a recorded 120 halves to 60 and is
					// capped to 50, while 40 becomes 20.
					activity.replayDelay = Long.parseLong(line[3]) / 2;
					if (activity.replayDelay > 50) {
						activity.replayDelay = 50;
					}

					if (line[0].equalsIgnoreCase("down")) {
						action = MotionEvent.ACTION_DOWN;
					} else if (line[0].equalsIgnoreCase("move")) {
						action = MotionEvent.ACTION_MOVE;
					} else if (line[0].equalsIgnoreCase("up")) {
						action = MotionEvent.ACTION_UP;
					} else {
						// Any unknown action name is treated as a touch down.
						action = MotionEvent.ACTION_DOWN;
					}
					// recorded points are scaled from a 480 pixel wide screen
					x = DeviceUtils.getScreenWidth(activity) / 480.0f * (Float.parseFloat(line[1]) / 2.0f)
							+ activity.height / 8;
					// Both axes scale by width/480 after halving the raw value: on a
					// 720-pixel-wide screen a recorded 400 becomes 1.5 * 200 = 300. x also gets an
					// eighth of the activity's height added.
					y = DeviceUtils.getScreenWidth(activity) / 480.0f * (Float.parseFloat(line[2]) / 2.0f);

					// TouchDispatchHandler recycles this event after dispatching it.
					event = MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, y, 0);

					message = Message.obtain();
					message.what = 1;
					message.obj = event;
					activity.touchHandler.sendMessage(message);
				}

				if (null != activity.guidePanel) {
					activity.guidePanel.clearTrace();
				}

				// Half-second pause after clearing, before the second pass starts.
				try {
					Thread.sleep(500);
				} catch (Exception e) {
				}

			} catch (Exception e) {
				// Any failure, such as a missing asset or an unparsable number, ends both passes.
				break;
			} finally {
				if (null != reader) {
					try {
						reader.close();
					} catch (Exception e) {
					}
				}
				if (null != in) {
					try {
						in.close();
					} catch (Exception e) {
					}
				}
			}
		}
	}
}
