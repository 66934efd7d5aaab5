/*
 * Reloads the owner's installed package names, then sends message 3 to the owner's handler.
 * CardMessageHandler turns that message into flushLog if the owner is resumed. Assigning
 * packageNames before sending means flushLog sees the new list.
 */
package com.iflytek.inputmethod.setting.view.operation.card;

import com.iflytek.common.util.device.AppUtils;

final class CardRefreshTask implements Runnable {
    final OperationView owner;

    CardRefreshTask(OperationView owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.packageNames = AppUtils.getInstalledPackageNames(owner.context);
        owner.handler.sendEmptyMessage(3);
    }
}
