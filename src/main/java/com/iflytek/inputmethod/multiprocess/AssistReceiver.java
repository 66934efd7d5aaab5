/*
 * Receives broadcasts and forwards each one to AssistService as a service start. When
 * InputMethodUtil reports an IME status of 0, the broadcast's action is replaced by a fixed
 * sdcard-removal action with a zero extra. Otherwise the broadcast's own action is passed through
 * unchanged, provided it is not empty.
 */
package com.iflytek.inputmethod.multiprocess;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.common.util.device.InputMethodUtil;
import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.service.assist.external.impl.AssistService;

public class AssistReceiver extends BroadcastReceiver
{
    public AssistReceiver()
    {
    }

    /**
     * @see android.content.BroadcastReceiver#onReceive(android.content.Context,
     *      android.content.Intent)
     */
    @Override
    public void onReceive(Context context, Intent intent)
    {
        // A null context or intent means nothing is forwarded.
        if (context != null && intent != null) {
            final String strAction = intent.getAction();
            if (Logging.isDebug()) {
                Logging.log("AssistReceiver",
                        "AssistReceiver action = " + strAction);
            }

            // 如果进入了外置sdcard，拔出sd卡后要做的一些事情
            if (InputMethodUtil.getImeStatus(context) == 0) {
                Intent intentService = new Intent(context, AssistService.class);
                intentService.setAction("ACTION_SDCADR_REMOVE");
                intentService.putExtra("TAG_INTENT_SDCARD_REOMOVE", 0);
                context.startService(intentService);
            } else {
                // An empty or null action is dropped, since the service would have no action to
                // dispatch on.
                if (!TextUtils.isEmpty(strAction)) {
                    // Any exception from starting the service is caught and ignored, so onReceive
                    // still returns normally.
                    try {
                        Intent intentService = new Intent(context,
                                AssistService.class);
                        intentService.setAction(strAction);
                        context.startService(intentService);
                    } catch (Exception e) {
                    }
                }
            }
        }
    }
}
