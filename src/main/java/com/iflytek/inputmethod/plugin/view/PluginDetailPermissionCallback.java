package com.iflytek.inputmethod.plugin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;

/**
 * Callback of request permission.
 */
final class PluginDetailPermissionCallback implements PermissionCallback {

    /** The {@link PluginDetailActivity}. */
    final PluginDetailActivity activity;

    /**
     * Instantiates a new plugin detail permission callback.
     *
     * @param activity the activity
     */
    PluginDetailPermissionCallback(PluginDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGranted() {

        // A special update installs directly. Otherwise any pending effect is applied and recorded
        // as 1 before the normal install.
        if (activity.needsSpecialUpdate()) {
            activity.installPlugin();
        } else {
            if (activity.effectPending) {
                activity.clearEffectPending();
                activity.settings.setNoMusicSkinEffect(1);
            }
            activity.tryInstall();
        }
    }
}
