package com.iflytek.inputmethod.service.main;

import com.iflytek.inputmethod.plugin.type.upgradeplugin.OnUpgradeListerner;
import com.iflytek.inputmethod.plugin.type.upgradeplugin.UpgradeResponseMsg;

/**
 * Passes every upgrade response back to the service that queued the check.
 */
final class UpgradeResponseListener implements OnUpgradeListerner {
    final UpgradeCheckRunnable task;

    UpgradeResponseListener(UpgradeCheckRunnable updatechecktask) {
        task = updatechecktask;
    }

    /**
     * The message is forwarded through access$2300 on task.service.
     */
    @Override
    public final void onResponse(UpgradeResponseMsg upgraderesponsemsg) {
        MainAbilityServiceImpl.access$2300(task.service, upgraderesponsemsg);
    }
}
