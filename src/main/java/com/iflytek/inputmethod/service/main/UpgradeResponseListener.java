/*
 * Receives the result of a plugin's checkUpgrade and hands the UpgradeResponseMsg to
 * MainAbilityServiceImpl.notifyUpgradeResponse, reached through the UpgradeCheckRunnable that
 * created it.
 */
package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.OnUpgradeListerner;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

final class UpgradeResponseListener implements OnUpgradeListerner {
    final UpgradeCheckRunnable task;

    UpgradeResponseListener(UpgradeCheckRunnable updatechecktask) {
        task = updatechecktask;
    }

    /**
     * The message is forwarded to task.service.
     */
    @Override
    public final void onResponse(UpgradeResponseMsg upgraderesponsemsg) {
        task.service.notifyUpgradeResponse(upgraderesponsemsg);
    }
}
