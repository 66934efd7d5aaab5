/*
 * Handles the confirm button of the Panda download dialog. It hides the host page's Panda download
 * row and queues a download of the Panda redirect URL through the page's download controller.
 */
package com.iflytek.inputmethod.setting.view;

import android.content.DialogInterface;
import android.view.View;

import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.smartisan.R;

final class DownloadConfirmListener implements DialogInterface.OnClickListener {

    final PandaLinkClickListener parent;

    DownloadConfirmListener(PandaLinkClickListener listener) {
        parent = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // downloadManager is set only in updatePandaLink when Panda is available. While it is null
        // the tap does nothing, and the row stays visible.
        if (null != parent.host.downloadManager) {
            parent.host.pandaDownloadLayout.setVisibility(View.GONE);
            parent.host.downloadManager.addTask(
                    8,
                    parent.host.context.getString(R.string.downloadType_mmp_application), null,
                    parent.host.pandaManager.buildRedirectUrl(), DownloadUtils.getDownloadPath(),
                    262155);
        }
    }

}
