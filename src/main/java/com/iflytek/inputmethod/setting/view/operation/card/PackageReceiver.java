package com.iflytek.inputmethod.setting.view.operation.card;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * PACKAGE_ADDED receiver of the operation centre: adds the installed package to the list handed to
 * the app cards.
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
        view.packageNames.add(intent.getData().getSchemeSpecificPart());
        view.updateInstalledPackages();
    }
}
