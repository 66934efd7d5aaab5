/*
 * Starts skin generation when the experience button is tapped. It debounces taps, logs a timed
 * event, and checks that the background image exists in the image cache directory and that
 * skinStyle is set. It then shows a progress dialog and hands the image path to the worker handler
 * as message 3. Failures before the hand-off end with the shared fail toast, and the worker's
 * result comes back through UserDefSkinMessageHandler.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.text.TextUtils;
import android.view.View;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.smartisan.R;

import java.io.File;

final class ExperienceClickListener implements View.OnClickListener {
    final UserDefSkinSettingView settingView;

    ExperienceClickListener(UserDefSkinSettingView object) {
        this.settingView = object;
    }

    @Override
    public final void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Every tap, even a rejected one, resets lastClickTime. Taps at t, t+800 and t+1600 are
        // therefore all rejected after the first, because each gap is 800; only a tap more than
        // 1000 ms after the previous tap proceeds.
        long difference = currentTime - settingView.lastClickTime;
        // 防止一秒内重复点击
        if (difference <= 1000L) {
            settingView.lastClickTime = currentTime;
            return;
        }
        settingView.lastClickTime = currentTime;
        if (settingView.assistService.getLogger() != null) {
            settingView.assistService.getLogger().recordTimedEvent(3, "1252", 1L);
        }
        if (TextUtils.isEmpty("userdefined_theme_pic_id")) {
            // 缺少背景图
            settingView.toast = ToastUtils.updateToastResId(settingView.context, settingView.toast, R.string.user_define_theme_fail);
            return;
        }
        File bgFile = new File(SkinResourcePaths.IMAGE_CACHE_DIR, "userdefined_theme_pic_id");
        if (!bgFile.exists()) {
            // 背景图不在设定目录底下
            settingView.toast = ToastUtils.updateToastResId(settingView.context, settingView.toast, R.string.user_define_theme_fail);
            return;
        }
        if (DebugLog.isEnabled()) {
            DebugLog.log("UserDefSkinSettingView", settingView.skinStyle.toString());
        }
        if (settingView.skinStyle == null) {
            // 皮肤属性为空
            settingView.toast = ToastUtils.updateToastResId(settingView.context, settingView.toast, R.string.user_define_theme_fail);
            return;
        }
        // The dialog is created once and kept on the view, so later taps and the handler's dismiss
        // calls all use the same instance.
        if (settingView.waitDialog == null) {
            settingView.waitDialog = DialogUtils.createProgressDialog(settingView.context,
                    settingView.context.getString(R.string.theme_generate),
                    settingView.context.getString(R.string.setting_themegenerate_waiting_text), null, null);
        }
        if (!settingView.waitDialog.isShowing()) {
            settingView.waitDialog.show();
        }
        // Message 3 is handled on the worker thread by UserDefSkinThread, which calls
        // generatePreview with this path.
        settingView.workerHandler.sendMessage(settingView.workerHandler.obtainMessage(3, bgFile.getPath()));
    }
}
