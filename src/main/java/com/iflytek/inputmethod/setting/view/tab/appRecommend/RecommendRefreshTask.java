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
        // Runs only after the permission is granted, and the page decides what to do with the
        // item.
        this.view.onItemChanged(this.info);
    }
}
