/*
 * Auto-advances the banner of a CardGalleryView. Each message 1 moves the gallery one page
 * forward, or back to the first page after the last, and then queues itself again 4000 ms later.
 * The loop runs only while the view is not paused and the gallery has more than one page.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.os.Handler;
import android.os.Message;

final class CardAutoScrollHandler extends Handler {
    final CardGalleryView gallery;

    CardAutoScrollHandler(CardGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void handleMessage(Message message) {
        if (!gallery.paused) {
            switch (message.what) {
                case 1:
                    if (gallery.gallery != null) {
                        final int pageCount = gallery.gallery.pageCount();
                        final int currentIndex = gallery.gallery.currentPage();
                        if (pageCount > 1) {
                            int maxIndex = pageCount - 1;
                            // With 3 pages, index 2 is the last, so the gallery wraps to the first
                            // page.
                            if (currentIndex >= maxIndex) {
                                gallery.gallery.scrollToFirst();
                            } else {
                                gallery.gallery.scrollNext();
                            }
                            // Removing any queued copy first keeps at most one tick pending. A
                            // message dropped while paused is not re-sent, so the view's resume
                            // must restart the loop.
                            removeMessages(1);
                            sendEmptyMessageDelayed(1, 4000);
                        }
                    }
                break;

                default:
                    break;
            }
        }
    }
}
