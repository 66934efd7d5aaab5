package com.iflytek.inputmethod.input.controller;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;
import com.iflytek.inputmethod.service.data.ipc.IconLoader;

/**
 * Loads the pressed image for a menu item by passing the requested name and the image key captured
 * at construction to loadNoticeIcon.
 */
final class MenuImageLoader  implements IconLoader {

    final MenuDataManager owner;

    final String imageKey;

    MenuImageLoader(MenuDataManager owner, String imageKey)
    {
        this.owner = owner;
        this.imageKey = imageKey;
    }

    @Override
    public final void load(String name, boolean readOnly, KeyedCallback<CandidateView> callback)
    {
        InputDataManager.loadNoticeIcon(owner.inputManager, name, imageKey, callback);
    }
}
