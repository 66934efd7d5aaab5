/*
 * Advances a gallery one page every 5000 ms while not paused, wrapping from the last page back to
 * the first. resume arms the first tick, pause cancels it, and stop also drops the gallery so any
 * later tick does nothing.
 */
package com.iflytek.inputmethod.setting.base.gallery;

import android.os.Handler;
import android.os.Message;

import com.iflytek.inputmethod.setting.base.gallery.api.GalleryControl;

public final class AutoScrollHandler extends Handler {
	private boolean paused;

	private GalleryControl gallery;

	public AutoScrollHandler(GalleryControl galleryControl) {
		paused = true;
		gallery = galleryControl;
	}

	@Override
	public final void handleMessage(Message message) {
		if (!paused && gallery != null) {
			switch (message.what) {
			case 1:
				int position = gallery.currentPage();
				int count = gallery.pageCount();
				if (count > 0) {
					if (position < count - 1) {
						gallery.scrollNext();
					} else {
						gallery.scrollToFirstPage();
					}

					// Clearing pending ticks before re-posting keeps at most one tick queued, so
					// ticks never pile up.
					removeMessages(1);
					sendEmptyMessageDelayed(1, 5000L);
				}
				break;
			}
		}
	}

	public final void resume() {
		paused = false;

		removeMessages(1);
		sendEmptyMessageDelayed(1, 5000L);
	}

	public final void pause() {
		paused = true;
		removeMessages(1);
	}

	public final void stop() {
		pause();

		gallery = null;
	}
}
