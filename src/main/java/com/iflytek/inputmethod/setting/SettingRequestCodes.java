package com.iflytek.inputmethod.setting;

/** Request and result codes of the user-defined skin picture flow. */
public final class SettingRequestCodes {
	public static final int REQUEST_PICK_IMAGE = 1;
	public static final int REQUEST_CAPTURE_IMAGE = 2;
	/** Crop page result: pick another picture from the album (3 is: take another photo). */
	public static final int RESULT_REPICK_IMAGE = 2;
}
