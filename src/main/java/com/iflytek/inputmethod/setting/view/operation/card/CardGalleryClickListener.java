/*
 * Handles clicks on the fallback image shown when the adapter has no items. It forwards the click
 * to the gallery's click handler as a dismiss, if a handler is set.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import android.view.View;

final class CardGalleryClickListener implements View.OnClickListener {
    final CardGalleryView gallery;

    CardGalleryClickListener(CardGalleryView gallery) {
        this.gallery = gallery;
    }

    @Override
    public final void onClick(View view) {
        if (gallery.clickHandler != null) {
            gallery.clickHandler.onDismiss();
        }
    }
}
