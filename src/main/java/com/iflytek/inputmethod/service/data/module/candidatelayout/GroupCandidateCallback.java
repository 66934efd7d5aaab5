/*
 * Serves a group entry's icon on request. It reads the drawable stored on the owner's element
 * under index and layer -1, applies the scale fixed at construction, and passes it, possibly null,
 * to the callback with the same key and flag.
 */
package com.iflytek.inputmethod.service.data.module.candidatelayout;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

final class GroupCandidateCallback implements IconLoader {
    final GroupCandidate owner;
    final float scale;

    GroupCandidateCallback(GroupCandidate owner, float scale) {
        this.owner = owner;
        this.scale = scale;
    }

    @Override
    public final void load(String key, boolean flag, KeyedCallback<CandidateView> callback) {
        final CandidateView drawable = this.owner.item.findDrawable(-1, -1, false);
        if (drawable != null) {
            drawable.setScale(this.scale);
        }
        callback.onResult(key, flag, drawable);
    }
}
