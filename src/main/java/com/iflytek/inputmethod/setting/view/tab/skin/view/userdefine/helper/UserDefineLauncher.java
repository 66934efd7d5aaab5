/*
 * Starts UserDefineHelperActivity for a chosen list position after checking that external storage
 * is mounted. Position 0 deletes any cached image file and passes action 1, and position 1 passes
 * action 0; each records a timed event when a logger is available. Other positions do nothing.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.iflytek.common.util.device.StorageUtils;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.UserDefineHelperActivity;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

/**
 * Launcher of user defined actions: image or theme.
 *
 */
public final class UserDefineLauncher {

    private Activity activity;
    private ExternalAssistManager logger;

    public UserDefineLauncher(Activity activity,
            ExternalAssistManager logProxy) {
        this.activity = activity;
        this.logger = logProxy;
    }

    /**
     * A failed storage check shows the no-card toast and returns before any logging or launch.
     */
    public final void launchAction(int position) {
        if (!checkSdCard()) {
            return;
        }
        switch (position) {
            case 0:
                if (logger.getLogger() != null) {
                    logger.getLogger().recordTimedEvent(3, "1250", 1L);
                }
                if (!checkSdCard()) {
                    return;
                } else {
                    // Deleted before launch so that only a newly written file exists under this
                    // name.
                    File file1 = new File(SkinResourcePaths.IMAGE_CACHE_DIR, "image");
                    if (file1.exists()) {
                        file1.delete();
                    }
                    Intent intent11 = new Intent(activity, UserDefineHelperActivity.class);
                    intent11.putExtra("user_define_action", 1);
                    activity.startActivity(intent11);
                }
                break;
            case 1:
                if (logger.getLogger() != null) {
                    logger.getLogger().recordTimedEvent(3, "1249", 1L);
                }
                if (!checkSdCard()) {
                    return;
                }
                Intent intent = new Intent(activity, UserDefineHelperActivity.class);
                intent.putExtra("user_define_action", 0);
                activity.startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Returns false and shows a long toast when external storage is not mounted; true only means
     * storage is mounted.
     */
    private boolean checkSdCard() {
        boolean isSdReady = true;
        if (!StorageUtils.isExternalStorageMounted()) {
            Toast.makeText(activity, activity.getString(R.string.no_sd_card), Toast.LENGTH_LONG).show();
            isSdReady = false;
        }
        return isSdReady;
    }

}
