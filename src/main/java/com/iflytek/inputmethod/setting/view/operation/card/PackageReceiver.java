package com.iflytek.inputmethod.setting.view.operation.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * PACKAGE_ADDED receiver of the operation centre: records the installed package and tells the app
 * cards registered through onLayoutAction.
 */
final class PackageReceiver extends BroadcastReceiver {
    private final OperationView view;

    PackageReceiver(OperationView view) {
        this.view = view;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        if (view.packageNames == null) {
            view.packageNames = new ArrayList<String>();
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        view.packageNames.add(packageName);
        for (OperationCardListener listener : view.listeners) {
            listener.onAction(packageName);
        }
    }
}
