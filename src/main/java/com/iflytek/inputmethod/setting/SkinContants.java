package com.iflytek.inputmethod.setting;

public final class SkinContants {
	/** Crop request code for a photo found by the media scan. */
	public static final int FROM_SCANNED_FILE = 3;
}
