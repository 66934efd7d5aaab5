/*
 * Runs on the main thread and turns the worker thread's results into UI changes on the setting
 * view. It installs the preview once the background bitmap and renderer are ready, finishes skin
 * generation by broadcasting the new skin, and reports a failed preview save. Failures are shown
 * through the view's shared toast, and both generation paths close its wait dialog when it is
 * showing. Every message is dropped once the view has set destroyed.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.listener.SkinDataCallback;
import com.iflytek.inputmethod.smartisan.R;

final class UserDefSkinMessageHandler extends Handler {

    /**
     * 背景图加载完成后的消息
     */
    public static final int PREVIEW_BITMAP_LOAD_READY = 1;
    /**
     * Sent by generatePreview after the theme build, with a Bundle holding "id" and "itpath".
     */
    public static final int SKIN_GENERATING_READY = 2;
    /**
     * 背景图保存失败后的消息
     */
    public static final int PREVIEW_BITMAP_SAVE_FAIL = 4;

    /**
     * The view whose fields every case reads and writes; its destroyed flag gates all handling.
     */
    private final UserDefSkinSettingView howtodo;

    UserDefSkinMessageHandler(UserDefSkinSettingView object) {
        howtodo = object;
    }

    @Override
    public final void handleMessage(Message msg) {
        // release sets destroyed but removes only messages 1 and 2, so any message still delivered
        // afterwards is dropped here.
        if( !howtodo.destroyed) {
            super.handleMessage(msg);
            switch (msg.what) {
          
                case PREVIEW_BITMAP_LOAD_READY:
                    // All of these come from worker message 0. previewBitmap is null when decoding
                    // failed. previewWidth and previewHeight stay 0, and previewRenderer stays
                    // null, when the bitmap was missing or had width 0.
                    if (howtodo.previewRenderer != null && howtodo.previewRenderer.getSkinItems() != null
                          && howtodo.previewBitmap != null && howtodo.previewWidth != 0 && howtodo.previewHeight != 0) {
                        // 初始化绘图元素
                        howtodo.previewDataMap = howtodo.previewRenderer.getSkinItems();
                        howtodo.preView.setDrawables(howtodo.previewRenderer.getDrawables());
                        // 设置绘图数据
                        howtodo.preView.setElements(howtodo.previewDataMap);
                        // 设置位置
                        android.widget.LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(
                              howtodo.previewWidth, howtodo.previewHeight);
                        // The preview is offset by an eighth of its width from the left and a
                        // twelfth of its height from the top; for example, an 864x432 preview gets
                        // margins 108 and 36.
                        params.setMargins(howtodo.previewWidth / 8, howtodo.previewHeight / 12, 0, 0);
                        howtodo.preView.setLayoutParams(params);
                        // 设置背景图
                        howtodo.preView.setBackgroundBitmap(howtodo.previewBitmap);
                    } else {
                        howtodo.toast = ToastUtils.updateToastResId(howtodo.context, howtodo.toast,
                              R.string.user_define_theme_fail);
                        // Without a usable preview, the page is sent back through onReset.
                        howtodo.listener.onReset();
                    }
                    break;
                case SKIN_GENERATING_READY:
                    Bundle bundle = msg.getData();
                    if (bundle == null) {
                        // 生成皮肤失败
                        if (howtodo.waitDialog != null && howtodo.waitDialog.isShowing()) {
                            howtodo.waitDialog.dismiss();
                        }
                        howtodo.toast = ToastUtils.updateToastResId(howtodo.context, howtodo.toast,
                              R.string.user_define_theme_fail);
                    } else {
                        String id = bundle.getString("id");
                        String itpath = bundle.getString("itpath");
                        // itpath is empty when UserDefineThemeCreator returned no directory, which
                        // is how a failed build is reported here.
                        if (TextUtils.isEmpty(id) || TextUtils.isEmpty(itpath)) {
                            if (howtodo.waitDialog != null && howtodo.waitDialog.isShowing()) {
                                howtodo.waitDialog.dismiss();
                            }
                            howtodo.toast = ToastUtils.updateToastResId(howtodo.context, howtodo.toast,
                                  R.string.user_define_theme_fail);
                        } else {
                            // The whole result Bundle, both id and itpath, is forwarded as extras
                            // of this broadcast; no toast is shown on success.
                            Intent intent = new Intent("com.iflytek.inputmethod.add.userdefine.skin");
                            intent.putExtras(bundle);
                            howtodo.context.sendBroadcast(intent);
                            if (howtodo.waitDialog != null && howtodo.waitDialog.isShowing()) {
                                howtodo.waitDialog.dismiss();
                            }
                            SkinDataCallback callback = howtodo.listener;
                        }
                    }
                    break;
    
                case PREVIEW_BITMAP_SAVE_FAIL:
                    // 保存背景图预览图失败
                    if (howtodo.waitDialog != null && howtodo.waitDialog.isShowing()) {
                        howtodo.waitDialog.dismiss();
                    }
                    // This case only closes the dialog and warns. generatePreview keeps going
                    // after sending it, so a SKIN_GENERATING_READY message still follows.
                    howtodo.toast = ToastUtils.updateToastResId(howtodo.context, howtodo.toast,
                          R.string.user_define_theme_save_preview_fail);
                    break;
                default:

             }
         }
    }

}
