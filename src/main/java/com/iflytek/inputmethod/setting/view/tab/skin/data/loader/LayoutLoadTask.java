/*
 * Runs a layout load: the current-skin hook, then loadItems, then status 1, stopping as soon as a
 * cancel is seen.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.data.loader;

final class LayoutLoadTask implements Runnable {
    final LayoutSkinLoader loader;

    LayoutLoadTask(LayoutSkinLoader owner) {
        loader = owner;
    }

    @Override
    public final void run() {
        loader.checkCurrentSkin();
        if (!loader.cancelled) {
            loader.loadItems();
            if (!(loader.cancelled || loader.cancelled)) {
                loader.notifyStatus(1);
            }
        }
    }
}
