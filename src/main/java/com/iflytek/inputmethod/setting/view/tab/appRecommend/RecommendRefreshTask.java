package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;

/**
 * 权限申请通过后的回调
 */
final class RecommendRefreshTask implements PermissionCallback {
    final AppRecommendPage view;
    final ItemInfo info;
    final int state;
    final boolean refresh;

    RecommendRefreshTask(AppRecommendPage view, ItemInfo info, int state) {
        this.view = view;
        this.info = info;
        // Every task built by this constructor has refresh set to false.
        this.refresh = false;
        this.state = state;
    }

    /**
     * 功能介绍：权限已获取，交给页面处理该项
     */
    @Override
    public final void onGranted() {
        // Runs once the permission is granted: the item's download goes to the download controller.
        AppRecommendPage.startDownload(this.view, this.info);
    }
}
