/*
 * Runs plugin list updates on the handler's thread, routing each message code to one activity
 * method. The package receiver posts 4 for a removed package and 5 for an added one, with the
 * package name as the object. The activity is held weakly, so queued messages do not keep a
 * finished activity alive.
 */
package com.iflytek.inputmethod.plugin.view;

import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;

import java.lang.ref.WeakReference;

/**
 * Handles messages sent by child threads.<br>
 * Interaction with UI should be processed in this class
 */
final class PluginHandler extends Handler {

    /** The weak ref of {@link PluginActivity}. */
    private WeakReference<PluginActivity> activityRef;

    /**
     * Constructor.
     *
     * @param activity the activity
     */
    public PluginHandler(PluginActivity activity) {
        this.activityRef = new WeakReference<PluginActivity>(activity);
    }

    @Override
    public final void handleMessage(Message msg) {
        // Once the activity has been collected, the message is dropped, with a debug log line when
        // logging is on.
        PluginActivity activity = this.activityRef.get();
        if (null == activity) {
            if (DebugLog.isDebugLogging()) {
                DebugLog.d("PluginActivity", "the weak ref is not exist now.");

            }

            return;
        }

        switch (msg.what) {
            case 0:
                activity.resetView();
                break;
            case 5:
                // Codes 4 and 5 must carry a String and code 9 a BasicInfo, or the cast throws.
                activity.handlePluginPackageAdded((String) msg.obj);
                break;
            case 4:
                activity.handlePluginPackageRemoved((String) msg.obj);
                break;
            case 9:
                activity.handlePluginInfoConfirm((BasicInfo) msg.obj);
                break;

            case 1:
                activity.handleDownloadSuccess();
                break;

            case 10:
                activity.handleDownloadFail();
                break;

            // Codes 2 and 3 both reload the cached plugin list.
            case 2:
            case 3:
                activity.loadCachedPlugins();
                break;

            default:
                break;
        }
    }

}
