/*
 * Runs an upgrade check on a plugin held only through a weak reference. If the plugin has been
 * collected by the time run executes, nothing happens. Otherwise checkUpgrade starts with an
 * UpgradeResponseListener that routes the answer back to service.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.IUpgradePlugin;

import java.lang.ref.WeakReference;

final class UpgradeCheckRunnable implements Runnable {
    final MainAbilityServiceImpl service;
    private WeakReference<IUpgradePlugin> pluginRef;

    public UpgradeCheckRunnable(MainAbilityServiceImpl impl, IUpgradePlugin iupgradeplugin) {
        service = impl;
        pluginRef = new WeakReference<IUpgradePlugin>(iupgradeplugin);
    }

    @Override
    public final void run() {
        IUpgradePlugin iupgradeplugin = pluginRef.get();
        if (iupgradeplugin != null)
            iupgradeplugin.checkUpgrade(new UpgradeResponseListener(this));
    }
}
