/*
 * Edits the writing settings: sensitivity, screen and portrait mode subtitles, response time,
 * stroke colour, stroke thickness and two flags, all held in the main process. refreshSettings
 * copies each setting into the views on resume and on connection. onStop reads the seek bars and
 * switches back and writes them. The text rows and seek bars hand events to listener classes built
 * with this activity. refreshSettings also sets fields used later: the colour palette, the shown
 * colour position and the thickness bounds, which colorForProgress and onStop rely on.
 */
package com.iflytek.inputmethod.setting.smartisansettings;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemSwitch;
import com.iflytek.inputmethod.setting.smartisansettings.widget.SettingItemText;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 智能手机设置任意写界面
 */
public final class SettingsWriteActivity extends SettingsBaseActivity implements ConnectionListener {
	private SettingItemText portraitModeItem;
	SettingItemText screenModeItem;
	private SettingItemText sensitivityItem;
	TextView responseTimeText;
	private SeekBar responseTimeSeekBar;
	private SeekBar colorSeekBar;
	ImageView colorImage;
	private SeekBar thicknessSeekBar;
	ImageView thicknessImage;
	private SettingItemSwitch voiceSwitch;
	private SettingItemSwitch gestureSwitch;

	private boolean resumed;

	private MainServiceClient mainProcess;// 主进程对象

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.ime_write_layout);

		setupTitle();

		// 绑定主进程
		mainProcess = (MainServiceClient) ServiceManager.acquire(getApplicationContext(), 16);
		if (!mainProcess.isConnected()) {
			mainProcess.addListener(this);
		}

		portraitModeItem = (SettingItemText) findViewById(R.id.write_portrait_mode_settings);
		// Each listener is constructed with this activity.
		portraitModeItem.setOnClickListener(new OpenPortraitWriteClickListener(this));

		screenModeItem = (SettingItemText) findViewById(R.id.write_screen_mode_settings);
		screenModeItem.setOnClickListener(new OpenKeyBoardWriteClickListener(this));

		sensitivityItem = (SettingItemText) findViewById(R.id.write_sensitivity_settings);
		sensitivityItem.setOnClickListener(new OpenWriteSensitivityClickListener(this));

		responseTimeText = (TextView) findViewById(R.id.write_response_time_settings_display_textview);
		responseTimeSeekBar = (SeekBar) findViewById(R.id.write_response_time_settings_seekbar);
		responseTimeSeekBar.setOnSeekBarChangeListener(new WriteFontSizeSeekListener(this));

		colorSeekBar = (SeekBar) findViewById(R.id.write_color_settings_seekbar);
		colorImage = (ImageView) findViewById(R.id.write_color_settings_imageview);
		thicknessImage = (ImageView) findViewById(R.id.write_thickness_settings_imageview);

		thicknessSeekBar = (SeekBar) findViewById(R.id.write_thickness_settings_seekbar);
		thicknessSeekBar.setOnSeekBarChangeListener(new WriteHeightSeekListener(this));

		voiceSwitch = (SettingItemSwitch) findViewById(R.id.write_voice_settings);
		gestureSwitch = (SettingItemSwitch) findViewById(R.id.write_gesture_settings);

		SettingItemText gestureDescription = (SettingItemText) findViewById(R.id.write_gesture_operation_instructions_settings);
		gestureDescription.setOnClickListener(new GestureHelpClickListener(this));

	}

	@Override
	protected final void onResume() {
		super.onResume();
		resumed = true;
		refreshSettings();
	}

	/**
	 * Formats milliseconds: 1000 and above as seconds with two decimals, e.g. 1250 gives 1.25s,
	 * and below that as whole milliseconds, e.g. 150 gives 150ms. String.format uses the default
	 * locale, so the decimal separator can vary.
	 */
	static String formatDuration(int duration) {
		if (duration >= 1000) {
			return String.format("%.02fs", duration / 1000.0f);
		} else {
			return String.format("%dms", duration);
		}

	}

	private void refreshSettings() {
		// Returns without touching the views while disconnected; onConnected calls this again once
		// bound.
		if (!mainProcess.isConnected()) {
			DebugLog.error(getClass().getSimpleName(), "主进程不存在 ");
			return;
		}

		String sensitivityNameString = null;
		int sensitivity = mainProcess.getIntSetting(4099);
		// Values 1 to 5 select the five sensitivity titles; any other value sets a null subtitle.
		if (sensitivity == 1) {
			sensitivityNameString = getResources().getString(R.string.write_sensitivity_lowest_settings_title);
		} else if (sensitivity == 2) {
			sensitivityNameString = getResources().getString(R.string.write_sensitivity_lower_settings_title);
		} else if (sensitivity == 3) {
			sensitivityNameString = getResources().getString(R.string.write_sensitivity_medium_settings_title);
		} else if (sensitivity == 4) {
			sensitivityNameString = getResources().getString(R.string.write_sensitivity_higher_settings_title);
		} else if (sensitivity == 5) {
			sensitivityNameString = getResources().getString(R.string.write_sensitivity_highest_settings_title);
		}
		sensitivityItem.setSubtitle(sensitivityNameString);

		String keyboardNameString = null;
		int value = mainProcess.getIntSetting(4100);
		// Only 1 and 3 have titles here; other values give a null subtitle.
		if (value == 1) {
			keyboardNameString = getResources().getString(R.string.write_keyboard_half_screen_settings_title);
		} else if (value == 3) {
			keyboardNameString = getResources().getString(R.string.write_keyboard_full_screen_settings_title);
		}
		screenModeItem.setSubtitle(keyboardNameString);

		String portraitNameString = null;
		value = mainProcess.getIntSetting(4098);
		DebugLog.debug("SettingsWriteActivity", "value = " + value);
		if (value == 0) {
			portraitNameString = getResources().getString(R.string.portrait_write_overlay_settings_title);
		} else if (value == 1) {
			portraitNameString = getResources().getString(R.string.portrait_write_connect_settings_title);
		}
		portraitModeItem.setSubtitle(portraitNameString);

		// 最小延时时长
		int minPause = 150;
		// 最大延时时长
		int maxPause = 1000;
		// 延时步长
		int durationStep = 10;

		// 调谐延时
		int rt = mainProcess.getIntSetting(4103);
		// Rounds down to a multiple of 10 ms: a stored 237 becomes 230. The bar spans 0 to 850
		// from a base of 150 ms, so 230 shows at progress 80. SeekBar clamps values below 150 to
		// 0.
		int rtMilliseconds = rt / durationStep * durationStep;
		responseTimeText.setText(formatDuration(rtMilliseconds));
		responseTimeSeekBar.setMax(maxPause - minPause);
		responseTimeSeekBar.setProgress((rtMilliseconds - minPause) / durationStep * durationStep);

		// 颜色条上的渐变色
		colorPalette = new int[] {
				Color.RED,
				Color.MAGENTA,
				Color.BLUE,
				Color.CYAN,
				Color.GREEN,
				Color.YELLOW,
				Color.RED,
		};

		int color = mainProcess.getIntSetting(4097);
		colorSeekBar.setMax(1000);
		// 由保存的颜色反推颜色条的位置，每段占 1000 / 6
		int red = Color.red(color);
		int green = Color.green(color);
		int blue = Color.blue(color);
		int colorProgress;
		// Only colours with one channel at 0 and another at 255 map back to a position; e.g. pure
		// blue (0,0,255) takes the blue branch and gives 333. Any other colour falls back to 0,
		// the red end.
		if (green == 0) {
			if (red == 255) {
				colorProgress = (int) (blue * 166.66667F / 255.0F);
			} else if (blue == 255) {
				colorProgress = (int) (333.33334F - red * 166.66667F / 255.0F);
			} else {
				colorProgress = 0;
			}
		} else if (red == 0) {
			if (blue == 255) {
				colorProgress = (int) (333.33334F + green * 166.66667F / 255.0F);
			} else if (green == 255) {
				colorProgress = (int) (666.6667F - blue * 166.66667F / 255.0F);
			} else {
				colorProgress = 0;
			}
		} else if (blue == 0) {
			if (green == 255) {
				colorProgress = (int) (red * 166.66667F / 255.0F + 666.6667F);
			} else if (red == 255) {
				colorProgress = (int) (1000.0F - green * 166.66667F / 255.0F);
			} else {
				colorProgress = 0;
			}
		} else {
			colorProgress = 0;
		}
		colorSeekBar.setProgress(colorProgress);
		shownColorProgress = colorProgress;
		// Set again on every refresh. The preview follows the thumb while dragging.
		colorSeekBar.setOnSeekBarChangeListener(new WriteColorSeekListener(this));

		ColorDrawable drawable = new ColorDrawable(color);
		colorImage.setImageDrawable(drawable);

		// 笔迹粗细
		thicknessMax = (int) (getResources().getDimension(R.dimen.DIP_6) * 1.25);
		thicknessOffset = (int) (getResources().getDimension(R.dimen.DIP_6) * 0.25);

		int thickness = mainProcess.getIntSetting(4102);
		if (thickness < thicknessOffset) {
			thickness = thicknessOffset;
		} else if (thickness > thicknessMax + thicknessOffset) {
			thickness = thicknessMax + thicknessOffset;
		}

		thicknessSeekBar.setMax(thicknessMax);
		thicknessSeekBar.setProgress(thickness - thicknessOffset);

		// The switches only mirror the flags here; onStop writes them back.
		voiceSwitch.setChecked(mainProcess.getFlag(8193));
		gestureSwitch.setChecked(mainProcess.getFlag(8194));
	}

	/**
	 * Null until refreshSettings runs; colorForProgress indexes it, so it depends on a prior
	 * refresh.
	 */
	private int[] colorPalette = null;
	/** The bar position refreshSettings showed for the stored colour; the reverse mapping is not exact. */
	private int shownColorProgress = -1;
	/**
	 * Defaults used only until refreshSettings recomputes both bounds from the dimension.
	 */
	private int thicknessMax = 10;
	int thicknessOffset = 2;

	/**
	 * Maps a bar position of 0..1000 to a colour by linear interpolation across the palette's six
	 * segments. Progress is capped at 999 so that index i + 1 stays inside the array. Example: 250
	 * gives p = 1.5, so i = 1, halfway between magenta and blue: red 128, green 0, blue 255.
	 */
	final int colorForProgress(int progress) {
		DebugLog.error(getClass().getSimpleName(), "progress = " + progress);
		if (progress >= 1000) {
			progress = 999;
		}
		float value = progress / 1000F;
		if (value >= 1.0f) {
			return colorPalette[colorPalette.length - 1];
		} else if (value <= 0.0f) {
			return colorPalette[0];
		} else {
			float p = value * (colorPalette.length - 1);
			int i = (int) p;
			p -= i;

			int color0 = colorPalette[i];
			int color1 = colorPalette[i + 1];
			int a = interpolate(Color.alpha(color0), Color.alpha(color1), p);
			int r = interpolate(Color.red(color0), Color.red(color1), p);
			int g = interpolate(Color.green(color0), Color.green(color1), p);
			int b = interpolate(Color.blue(color0), Color.blue(color1), p);
			DebugLog.error(getClass().getSimpleName(), "Color = " + Color.argb(a, r, g, b));
			return Color.argb(a, r, g, b);
		}
	}

	/**
	 * Math.round rounds halves up: going from 255 toward 0 at 0.5 gives 255 + round(-127.5) = 128.
	 */
	private static int interpolate(int a, int b, float proportion) {
		return a + Math.round((b - a) * proportion);
	}

	@Override
	protected final void onStop() {
		super.onStop();
		resumed = false;
		// When disconnected, nothing is written, including the flags.
		if (!mainProcess.isConnected()) {
			return;
		}

		final int minPause = 150;
		int rt = responseTimeSeekBar.getProgress();
		// Inverse of the refresh mapping: progress 80 writes 230 ms.
		rt += minPause;
		if (mainProcess.isConnected()) {
			mainProcess.setIntSetting(4103, rt);
		}
		// A colour whose bar the user did not move stays as stored.
		if (colorSeekBar.getProgress() != shownColorProgress) {
			int newColor = colorForProgress(colorSeekBar.getProgress());
			if (mainProcess.isConnected()) {
				mainProcess.setIntSetting(4097, newColor);
			}
		}
		// Inverse of the clamp in refreshSettings: progress 10 with offset 2 writes 12.
		int thickness = thicknessSeekBar.getProgress() + thicknessOffset;
		if (mainProcess.isConnected()) {
			mainProcess.setIntSetting(4102, thickness);
		}

		// Both flags are written on every stop, changed or not.
		mainProcess.setFlag(8193, voiceSwitch.isChecked());

		mainProcess.setFlag(8194, gestureSwitch.isChecked());
	}

	@Override
	protected final void onDestroy() {
		super.onDestroy();
		// Mirrors the acquire in onCreate, using the same application context.
		mainProcess.removeListener(this);
		ServiceManager.release(getApplicationContext(), 16);
		ServiceManager.release(getApplicationContext(), 48);
	}

	@Override
	public final void onConnected() {
		DebugLog.error(getClass().getSimpleName(), "绑定主进程成功！");
		// A connection that arrives after onStop is not applied here; the next onResume refreshes
		// instead.
		if (resumed) {
			refreshSettings();
		}
	}

	@Override
	public final void onDisconnected() {
		DebugLog.error(getClass().getSimpleName(), "解除绑定主进程！");

	}
}
