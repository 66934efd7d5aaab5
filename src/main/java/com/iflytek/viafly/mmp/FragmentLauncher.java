package com.iflytek.viafly.mmp;

import android.app.Activity;

/**
 * Opens pages of the web container's host. The bookmark page belongs to the host browser, which this
 * input method does not contain, so there is nothing to open.
 */
final class FragmentLauncher
{
	static void toBookmarkFragment( Activity activity )
	{
	}
}
