/*
 * Does the page's slow work on a background looper. Message 0 decodes the background image and
 * builds the preview renderer, then signals PREVIEW_BITMAP_LOAD_READY so the UI thread can check
 * the results. Message 3 generates the skin from the path in msg.obj. Results are written straight
 * into the setting view's fields, which the UI handler reads once its message arrives, and all
 * messages are ignored after the view is destroyed.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.setting.view.tab.skin.data.type.SkinResourcePaths;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.helper.SkinCache;

import java.io.File;

final class UserDefSkinThread extends HandlerThread implements Handler.Callback {

    private final UserDefSkinSettingView settingView;

    public UserDefSkinThread(UserDefSkinSettingView object, String string) {
        super(string);
        this.settingView = object;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (!settingView.destroyed) {
            switch (msg.what) {
                case 0:

                    // 加载预览背景图片
                    File bgFile = new File(SkinResourcePaths.IMAGE_CACHE_DIR, "userdefined_theme_pic_id");
                    // An image too large to decode is treated like a missing one: previewBitmap
                    // stays null and the UI handler shows the failure toast.
                    try {
                        settingView.previewBitmap = BitmapUtils.decodeFile(bgFile.getAbsolutePath());
                    } catch (OutOfMemoryError e) {
                        // 内存不足
                        settingView.previewBitmap = null;
                    }
                    if (settingView.previewBitmap != null) {
                        // 计算图片的宽高比例
                        int w = settingView.previewBitmap.getWidth();
                        int h = settingView.previewBitmap.getHeight();
                        // A zero-width bitmap leaves previewRenderer unbuilt, which the UI handler
                        // also treats as a failure.
                        if (w != 0) {
                            settingView.previewWidth = (int) (settingView.screenWidth * 0.8F);
                            // Height keeps the image's aspect ratio at 80% of screen width; for
                            // example, a 1080-wide screen and a 1000x500 image give 864x432.
                            settingView.previewHeight = h * settingView.previewWidth / w;
                            // The bitmap is scaled by the same ratio, 864/1000 = 0.864 in that
                            // example, so it matches the preview size.
                            float scale = (int) (DeviceUtils.getScreenWidth(settingView.context) * 0.8F) / (float) w;
                            settingView.previewBitmap = BitmapUtils.scaleBitmap(settingView.previewBitmap, scale);
                            int default_princ = settingView.mainService.getIntSetting(4131);
                            int value = default_princ >> 0;
                            // Only the low four bits of int setting 4131 are compared; a value of
                            // 1 loads the renderer in mode 1, and anything else in mode 0.
                            boolean isUpper = (value & 0xf) == 1;
                            // 渲染预览
                            settingView.previewRenderer = new SkinCache(settingView.context, settingView.previewWidth, settingView.previewHeight);
                            settingView.previewRenderer.loadTheme(isUpper ? 1 : 0);
                        }
                    }
                    // Sent even when decoding failed, so the UI thread always learns that the load
                    // has finished.
                    settingView.uiHandler.sendEmptyMessage(UserDefSkinMessageHandler.PREVIEW_BITMAP_LOAD_READY);
                    break;

                case 3:
                    // 生成皮肤
                    String dir = (String) msg.obj;
                    // An empty path skips generation, and no result message is sent.
                    if (!TextUtils.isEmpty(dir)) {
                        settingView.generatePreview(dir, settingView.skinStyle, settingView.context);
                    }
                    break;
            }
        }
        return true;
    }
}
