/*
 * Runs the tab's delayed banner work on the main thread. MSG_SHOW_BANNER builds the floating popup
 * on first use and shows it at the saved or default position; MSG_HIDE_BANNER collapses it to its
 * plain look. The handler writes the banner fields of LocalSkinTabView directly, and the tab's
 * dismissBanner removes pending show messages.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.setting.base.popup.OffsetPopupWindow;
import com.iflytek.inputmethod.smartisan.R;

import java.lang.ref.WeakReference;

final class UiMessageHandler extends Handler {
    /**
     * Held weakly so queued messages do not keep the tab alive; messages that arrive after the tab
     * is collected are dropped.
     */
    private WeakReference<LocalSkinTabView> viewRef;

    public UiMessageHandler(LocalSkinTabView view) {
        // Bound to the main looper, so popup work runs on the UI thread whichever thread sends the
        // message.
        super(Looper.getMainLooper());
        viewRef = new WeakReference<>(view);
    }

    static final int MSG_SHOW_BANNER = 1;
    static final int MSG_HIDE_BANNER = 2;

    @Override
    public final void handleMessage(Message msg) {
        LocalSkinTabView view = viewRef.get();
        if (view == null) {
            return;
        }
        switch (msg.what) {
            case MSG_SHOW_BANNER: {
                // A zero setting, or no assist service at all, turns the banner off: any visible
                // banner is closed and pending shows are removed.
                int isGuideEnable = 0;
                if (view.assistService != null) {
                    isGuideEnable = view.assistService.getIntSetting("110083");
                }
                boolean guideEnable = isGuideEnable != 0;
                if (!guideEnable) {
                    view.dismissBanner();
                    break;
                }

                // A banner that is already visible is left alone, so repeated show messages do not
                // stack.
                if (view.bannerPopup != null && view.bannerPopup.isShowing()) {
                    break;
                }

                // 初始化横幅组件
                if (view.bannerPopup == null && view.assistService != null && guideEnable) {
                    view.bannerView = LayoutInflater.from(view.context).inflate(R.layout.skin_change_banner, null);
                    view.bannerView.setOnTouchListener(view);
                    view.bannerText = (TextView) view.bannerView.findViewById(R.id.skin_change_banner_textview);
                    view.bannerPopup = new OffsetPopupWindow(view.context);
                    view.bannerPopup.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.bannerPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    view.bannerPopup.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
                    view.bannerPopup.setBackgroundDrawable(null);
                    view.bannerPopup.setContentView(view.bannerView);
                    view.bannerPopup.setAnimationStyle(R.style.PopupAnimation);
                }
                if (view.assistService != null && guideEnable) {
                    // 获取屏幕尺寸
                    view.screenWidth = DeviceUtils.getScreenWidth(view.context);
                    view.screenHeight = DeviceUtils.getScreenHeight(view.context);

                    // Shows only when the tab's root view is visible and the popup is not already
                    // showing.
                    if (view.bannerPopup != null && view.rootView != null
                            && !view.bannerPopup.isShowing() && view.rootView.getVisibility() == View.VISIBLE) {
                        // While flag 20515 is set, the banner shows its full look with text for
                        // 3000 ms and the flag is cleared, so this happens once. Otherwise it
                        // shows collapsed straight away.
                        if (view.settingsStore.getFlag(20515)) {
                            view.bannerView.setBackgroundResource(R.drawable.skin_pop_l);
                            view.bannerText.setVisibility(View.VISIBLE);
                            sendEmptyMessageDelayed(MSG_HIDE_BANNER, 3000);
                            view.settingsStore.setFlag(20515, false);
                        } else {
                            view.hideBanner();
                        }
                        if (view.rootView != null) {
                            View parentView = (View) view.rootView.getParent();
                            // showAtLocation needs an attached parent; without one, this message
                            // shows nothing.
                            if (parentView != null) {
                                // 首次显示时使用默认位置
                                if (LocalSkinTabView.popupOffsetX == -1 || LocalSkinTabView.popupOffsetY == -1) {
                                    LocalSkinTabView.popupOffsetX = 0;
                                    LocalSkinTabView.popupOffsetY = view.screenHeight / 5;
                                }
                                view.bannerPopup.showAtLocation(parentView, Gravity.LEFT | Gravity.TOP,
                                        LocalSkinTabView.popupOffsetX, LocalSkinTabView.popupOffsetY);
                            }
                        }
                    }
                }
            }
            break;
            case MSG_HIDE_BANNER:
                view.hideBanner();
                break;
            default:
                break;
        }
    }
}
