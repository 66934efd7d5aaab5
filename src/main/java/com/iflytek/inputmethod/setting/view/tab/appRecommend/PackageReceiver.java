package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

/**
 * PACKAGE_ADDED receiver of the recommendation pages: an app just installed switches its entries
 * to state 6 (open) and the page redraws them.
 */
final class PackageReceiver extends BroadcastReceiver {
    private AppRecommendPage page;
    private AppRecommendDetailView detailView;

    PackageReceiver(AppRecommendPage page) {
        this.page = page;
    }

    PackageReceiver(AppRecommendDetailView detailView) {
        this.detailView = detailView;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction()) || intent.getData() == null) {
            return;
        }
        String packageName = intent.getData().getSchemeSpecificPart();
        if (detailView != null) {
            ItemInfo info = detailView.recommendInfo;
            if (info != null && packageName.equals(info.getPackageName())) {
                info.setIndex(6);
                detailView.updateInstallButton();
            }
        } else if (page != null && page.appList != null) {
            for (ItemInfo info : page.appList) {
                if (packageName.equals(info.getPackageName())) {
                    info.setIndex(6);
                }
            }
            page.onDataReset();
        }
    }
}
