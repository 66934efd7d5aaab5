package com.iflytek.viafly.mmp;

/** Keys shared by the web pages and the app. */
public final class MmpConstants
{
	/** The user's signature line in the login result bundle. */
	public static final String KEY_SIGNATURE = "signature";
}
