/*
 * Runs after the storage-write permission request made for a type 3 banner succeeds. It queues a
 * download of the banner's action target through the owner view's download controller, provided
 * the download environment check passes.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import com.iflytek.inputmethod.permission.PermissionCallback;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerItem;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.smartisan.R;

final class DownloadPermissionCallback implements PermissionCallback {

    final SkinRecommendView owner;
    final NetworkRecommendSkinBannerItem bannerItem;

    DownloadPermissionCallback(SkinRecommendView owner, NetworkRecommendSkinBannerItem bannerItem) {
        this.owner = owner;
        this.bannerItem = bannerItem;
    }

    @Override
    public final void onGranted() {
        // The controller is fetched before the check, but when checkEnvironmentAndToast returns
        // false nothing is queued.
        DownloadController controller = owner.externalService.getDownloadController();

        if (DownloadUtils.checkEnvironmentAndToast(owner.context)) {
            // Same task type, title and description strings, path and flag value as the
            // floating-window download, but the URL comes from the banner's action rather than a
            // param.
            controller.addTask(8,
                    owner.context.getString(R.string.downloadType_mmp_application),
                    owner.context.getString(R.string.downloadType_mmp_application_desc),
                    bannerItem.getAction(), DownloadUtils.getDownloadPath(),
                    262155);
        }
    }
}
