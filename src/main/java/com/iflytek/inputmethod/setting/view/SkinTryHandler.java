/*
 * Runs the try page's posted and delayed work. Message 1 closes the page, messages 3 and 4 finish
 * a pending share, and message 2 shows the one-tap skin change dialog. The page is held weakly,
 * and every message is dropped once the page has been collected or marked destroyed, so messages
 * arriving after onDestroy do nothing.
 */
package com.iflytek.inputmethod.setting.view;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class SkinTryHandler extends Handler {

    WeakReference<SkinTryView> hostRef;

    public SkinTryHandler(SkinTryView view) {
        hostRef = new WeakReference<SkinTryView>(view);
    }

    @Override
    public void handleMessage(Message msg) {
        SkinTryView host = hostRef.get();
        if (msg != null && host != null && !host.destroyed) {
            switch (msg.what) {
                case 1:
                    host.closePage();
                break;

                case 3:
                case 4:
                    // Message 3 (share data ready) and message 4 (five-second timeout) both land
                    // here. The showing waiting dialog works as a once-only guard: whichever
                    // message arrives first dismisses it and shares, and the later one finds it
                    // hidden and is ignored.
                    if (host.waitingDialog != null && host.waitingDialog.isShowing()) {
                        if (host.waitingDialog != null)
                            host.waitingDialog.dismiss();
                        host.shareTheme(host.shareType);
                    }
                break;

                // 显示一键换肤对话框
                case 2:
                    // Shown only when setting 110083 equals 1 and the page was opened as a theme
                    // try.
                    if (host.assistService.getIntSetting("110083") == 1 &&
                            TextUtils.equals(host.tryType, "try_skin_type_theme")) {
                        host.tryDialog = DialogUtils.createMessageDialog(host.context,
                                host.context.getString(R.string.skin_change_button_title),
                                host.context.getString(R.string.skin_change_button_msg),
                                host.context.getString(R.string.skin_change_button_text)
                                );
                        host.tryDialog.show();
                    }
                break;

                default:
                break;
            }
        }
    }

}
