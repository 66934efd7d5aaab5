/*
 * Runs load results and install notices for a detail view on the handler's looper: what 0 reveals
 * the details, what 2 carries a package name in obj, and any other value, including the 1 sent on
 * failure, shows the reload screen.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.os.Handler;
import android.os.Message;

/**
 * 应用推荐接收信息
 */
final class RecommendHandler extends Handler {
    final AppRecommendDetailView owner;

    RecommendHandler(AppRecommendDetailView owner) {
        this.owner = owner;
    }

    /**
     * 功能介绍：处理加载结果和应用安装的消息
     *
     * @param msg 消息
     */
    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 0) {
            AppRecommendDetailView.onDetailLoaded(this.owner);
        } else if (msg.what == 2) {
            String packageName = (String) msg.obj;
            // Expects recommendInfo to be set; the state becomes 6, which shows the open button,
            // only when the installed package matches this item.
            if (this.owner.recommendInfo.getPackageName().equals(packageName)) {
                this.owner.recommendInfo.setState(6);
                this.owner.updateInstallButton();
            }
        } else {
            this.owner.showReload();
        }
    }
}
