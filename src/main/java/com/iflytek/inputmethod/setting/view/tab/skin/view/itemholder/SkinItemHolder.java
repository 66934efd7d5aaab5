/*
 * Declares the views a skin list row exposes: its root view, a frame container, an icon, an action
 * icon and title and subtitle text views.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.itemholder;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public interface SkinItemHolder
{
    public abstract FrameLayout getContainerLayout();

    public abstract ImageView getIconView();

    public abstract View getRootView();

    public abstract TextView getSubtitleView();

    public abstract TextView getTitleView();

    public abstract ImageView getActionIcon();
    // 添加设置按钮的View
}
