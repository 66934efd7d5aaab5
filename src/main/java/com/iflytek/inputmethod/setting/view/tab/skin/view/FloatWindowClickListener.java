/*
 * Handles taps on the floating popup built from the recommend view's first susicon item. The tap
 * is logged first, and without a network connection only a toast is shown. Action 103 queues a
 * download and stops when the environment check passes. Otherwise the item's action and param are
 * copied into a SimpleActionItem and dispatched. Code 100 opens the param as a URI, 102 starts an
 * activity with it, and 104 reports a numeric category back through the owner's
 * ActivityResultHandler.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

final class FloatWindowClickListener implements View.OnClickListener {

    final SkinRecommendView owner;

    FloatWindowClickListener(SkinRecommendView skinRecommendView) {
        this.owner = skinRecommendView;
    }

    @Override
    public final void onClick(View view) {
        // Nothing happens until showSkins has picked a susicon item; it sets this field before
        // creating the popup that carries this listener.
        if (owner.susiconItem != null) {
            // Uses opcode FT13006, the same opcode as banner clicks, with the item name under
            // d_ear.
            TreeMap<Object, Object> rawData = new TreeMap<Object, Object>();
            rawData.put("opcode", "FT13006");
            rawData.put("d_ear", owner.susiconItem.getName());
            // Logging is skipped, not failed, when the service or its logger is absent.
            if (owner.externalService != null && owner.externalService.getLogger() != null)
                owner.externalService.getLogger().recordMap(1, rawData);

            if (NetworkUtils.isAnyNetworkConnected(owner.context)) {
                if (owner.susiconItem.getAction() == 103) {
                    DownloadController controller = owner.externalService.getDownloadController();

                    if (DownloadUtils.checkEnvironmentAndToast(owner.context)) {
                        controller.addTask(8,
                                owner.context.getString(R.string.downloadType_mmp_application),
                                owner.context.getString(R.string.downloadType_mmp_application_desc),
                                owner.susiconItem.getParam(), DownloadUtils.getDownloadPath(),
                                262155);
                        // Returning here keeps a queued download from also running the dispatch
                        // below. If the check fails, control falls through, and since 103 has no
                        // case in the switch only the debug log runs.
                        return;
                    }
                }

                SimpleActionItem action = new SimpleActionItem(
                        owner.susiconItem.getAction(), owner.susiconItem.getParam());
                // The label is copied so case 104 can send it as the category name.
                action.label = owner.susiconItem.getLabel();
                Context context = owner.context;
                ActivityResultHandler callback = owner.callback;
                ExternalAssistManager externalService = owner.externalService;
                // A null or empty param means no action runs for any code; only the debug log
                // follows.
                if (!TextUtils.isEmpty(action.param)) {
                    switch (action.action) {
                        case 100:
                            IntentLauncher.openUri(context, action.param);
                            break;
                        case 102:
                            IntentLauncher.startMmpActivity(context, action.param, true);
                            break;
                        case 104:
                            // Open the skin category whose numeric id is carried in the param.
                            if (!TextUtils.isEmpty(action.param) && TextUtils.isDigitsOnly(action.param)) {
                                TreeMap<Object, Object> categoryData = new TreeMap<Object, Object>();
                                categoryData.put("opcode", "FT13001");
                                categoryData.put("d_assort_detail", "banner");
                                if (externalService != null && externalService.getLogger() != null)
                                    externalService.getLogger().recordMap(1, categoryData);

                                // The digit check means parseLong sees only digits, for example
                                // "123" becomes 123L; a digit string beyond Long.MAX_VALUE would
                                // still throw NumberFormatException.
                                long categoryId = Long.parseLong(action.param);
                                Intent intent = new Intent();
                                intent.putExtra("ClassiflyThemeName", action.label);
                                intent.putExtra("ClassiflyThemeId", categoryId);
                                // Request code 8192 with result 1 hands the category name and id
                                // to the hosting page's handler.
                                callback.onActivityResult(8192, 1, intent);
                            }
                            break;
                        default:
                            break;
                    }
                }

                if (DebugLog.isDebugLogging()) {
                    DebugLog.debug("ThemeRecSub", "Susicon Click Action = " + action);
                }
            } else {
                // Offline taps only toast; nothing is logged beyond the click stat above.
                owner.showToastRes(R.string.tip_connection_network_fail_dialog);
            }
        }
    }
}
