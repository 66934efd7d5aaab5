/*
 * Shared base for skin pages. It holds the context, the data grid and a lazily created TipPopup
 * used for the load-more hint, and provides toast helpers that go through ToastUtils.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.view.View;
import android.widget.GridView;

import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.setting.base.popup.TipPopup;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 皮肤页面基本信息
 *
 */
public abstract class AbstractSkinView
{
    /**
     * 数据显示视图
     */
    protected GridView gridView;

    protected Context context;

    /**
     * 提示弹窗
     */
    protected TipPopup loadingView;

    /**
     * 显示加载更多皮肤的提示
     */
    public final void showLoadMoreHint()
    {
        // The popup is created once and anchored to whatever getContentView returns at that
        // moment, so a subclass that overrides getContentView anchors it to its own view.
        if (loadingView == null)
        {
            loadingView = new TipPopup(context, getContentView());

        }
        loadingView.showText(R.string.load_more_theme_ref);
    }

    /**
     * 获取皮肤视图
     */
    public View getContentView()
    {
        return gridView;
    }

    /**
     * Schedules the hint popup to close rather than closing it at once; does nothing if the hint
     * was never shown.
     */
    public final void showLoadingState()
    {
        if (loadingView != null)
        {
            loadingView.scheduleDismiss();
        }
    }

    /**
     * Closes the popup immediately, unlike showLoadingState.
     */
    public final void hideLoadingState()
    {
        if (loadingView != null)
        {
            loadingView.dismiss();
        }
    }

    /**
     * 显示toast
     * @param resId toast内容
     */
    public final void showToastRes(int resId)
    {
        showToastText(context.getString(resId));
    }

    /**
     * 显示toast
     * @param text toast内容
     */
    public final void showToastText(String text)
    {
        ToastUtils.showToastText(context, text, true);
    }
}
