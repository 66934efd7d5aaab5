/*
 * Shows a bottom-anchored share popup listing targets from a ShareTargetManager, with item taps
 * handled by ShareItemListener. Callers set the input components, anchor, data provider, title,
 * text and optional footer, then call setLevel. setLevel builds the popup once, snapshots the
 * text, picks recent or all targets and shows the popup through the PopupHost. onDismiss clears
 * all per-share state, so the data provider, title and text must be set again before the next
 * setLevel.
 */
package com.iflytek.inputmethod.input.view.display.expression.emoticon.entities;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.device.PopupWindowCompat;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.callback.PopupHost;
import com.iflytek.inputmethod.input.view.callback.ViewHost;
import com.iflytek.inputmethod.setting.view.LayoutMode;
import com.iflytek.inputmethod.setting.view.ShareLayoutView;
import com.iflytek.inputmethod.share.ShareItem;
import com.iflytek.inputmethod.share.ShareItemCallback;
import com.iflytek.inputmethod.share.ShareTargetManager;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

public final class SharePopupController implements PopupWindow.OnDismissListener, ViewHost
{
    Context context;
    List<ShareItem> shareItems;
    private ShareItemCallback shareItemListener;
    /**
     * Holds the text followed by the source as one string; see setShareText.
     */
    String shareText;
    String shareTitle;
    String shareSource;
    /**
     * Snapshot of shareText taken in setLevel. ShareItemListener reads it, and in portrait it is
     * shown as the share case.
     */
    String pendingShareText;
    String shareContent;
    private String shareFooter;
    PopupWindow sharePopup;
    ShareLayoutView shareView;
    private View anchorView;
    private PopupHost popupHelper;
    private ShareTargetManager shareDataProvider;
    InputCallback inputPanel;
    InputContext inputController;
    private List<ShareItem> recentShareItems;

    public SharePopupController(Context ctx, PopupHost popuphost)
    {
        shareItemListener = new ShareItemListener(this);
        context = ctx;
        popupHelper = popuphost;
    }

    public final void setInputComponents(InputCallback inputcallback, InputContext inputcontext)
    {
        inputPanel = inputcallback;
        inputController = inputcontext;
    }

    @Override
    public final void attachTo(ViewGroup viewgroup)
    {
        anchorView = viewgroup;
    }

    public final void setShareDataProvider(ShareTargetManager sharetargetmanager)
    {
        shareDataProvider = sharetargetmanager;
    }

    public final void setShareTitle(String title)
    {
        shareTitle = title;
    }

    public final void setShareFooter(String footer)
    {
        shareFooter = footer;
    }

    public final void setShareText(String text, String source)
    {
        shareSource = source;
        // The source is kept on its own and also appended. For example, text "abc" and source "
        // def" give "abc def".
        shareText = text + source;
    }

    @Override
    public final void onDismiss()
    {
        // With the popup cleared, the next setLevel builds a fresh view and window. Context, host,
        // anchor and input components are kept across dismissals.
        sharePopup = null;
        shareView = null;
        shareContent = null;
        shareText = null;
        shareTitle = null;
        shareSource = null;
        pendingShareText = null;
        shareFooter = null;
        shareDataProvider = null;
        shareItems = null;
        recentShareItems = null;
    }

    @Override
    public final void setValue(int type, Object value)
    {
    }

    @Override
    public final void setLevel(int level)
    {
        if (sharePopup == null)
        {
            shareView = new ShareLayoutView(context);
            shareView.setItemSelectedListener(shareItemListener);
            shareView.setBackgroundResource(R.drawable.setting_share_popup_bg);
            shareView.setBottomTitle(context.getString(R.string.emoticon_share_bottom_title));
            sharePopup = new PopupWindow(context);
            PopupWindowCompat.fixScrollListenerLeak(sharePopup);
            // Not focusable, so showing the popup does not take key focus from the current window.
            sharePopup.setFocusable(false);
            sharePopup.setOutsideTouchable(true);
            sharePopup.setClippingEnabled(false);
            sharePopup.setAnimationStyle(R.style.SharePopupAnimation);
            sharePopup.setBackgroundDrawable(null);
            sharePopup.setContentView(shareView);
        }
        // Both copies are taken from the current shareText each time setLevel runs.
        shareContent = shareText;
        pendingShareText = shareText;
        // The full list is kept in shareItems so that the "more" entry in ShareItemListener can
        // switch to it when recent targets are shown first.
        shareItems = shareDataProvider.getShareTargets();
        recentShareItems = shareDataProvider.getPreferredTargets();
        if (recentShareItems.size() > 0)
            shareView.setItems(recentShareItems);
        else
            shareView.setItems(shareItems);
        // Landscape uses the text-only layout; the title and share case are set only in portrait.
        if (DeviceUtils.isLandscape(context))
        {
            shareView.setLayoutMode(LayoutMode.TEXT);
        } else
        {
            shareView.setLayoutMode(LayoutMode.CASE);
            shareView.setTopTitle(shareTitle);
            shareView.setShareCase(pendingShareText);
        }
        // An empty or null footer leaves the bottom title already set on the view.
        if (!TextUtils.isEmpty(shareFooter))
            shareView.setBottomTitle(shareFooter);
        int screenWidth = DeviceUtils.getScreenWidth(context);
        int screenHeight = DeviceUtils.getScreenHeight(context);
        // Width is 92% and height is 75% of the screen, rounded to the nearest pixel. For example,
        // 1080x1920 gives 994 by 1440.
        sharePopup.setWidth((int) ((double) screenWidth * 0.92D + 0.5D));
        // The y offset is 12.5% of the screen height, 240 on a 1920 screen. With the 75% height,
        // this leaves equal gaps above and below the popup.
        sharePopup.setHeight((int) ((double) screenHeight * 0.75D + 0.5D));
        // 81 = bottom, horizontally centered
        popupHelper.showAtAnchor(anchorView, sharePopup, 11, 81, 0, (int) ((double) screenHeight * 0.125D), this);
    }

    @Override
    public final void setActive(boolean active)
    {
    }

}
