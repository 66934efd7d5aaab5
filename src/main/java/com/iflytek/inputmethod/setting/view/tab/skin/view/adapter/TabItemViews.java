/*
 * Inflates one grid cell layout and exposes its views through the SkinItemHolder getters, which
 * BaseGridAdapter.getView copies into a GridItemHolder. The getter names differ from the views
 * they return. getTitleView returns the onFrame status text and getSubtitleView returns the label.
 * getIconView returns the preview image, getContainerLayout the frame and getActionIcon the
 * indicator.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.iflytek.inputmethod.setting.view.tab.skin.view.itemholder.SkinItemHolder;
import com.iflytek.inputmethod.smartisan.R;

final class TabItemViews
    implements SkinItemHolder
{
    final BaseGridAdapter owner;

    private TextView onFrame;
    private FrameLayout frame;
    private ImageView indicator;
    private ImageView preview;
    private View root;

     private TextView label;

    final LayoutInflater inflater;

    TabItemViews(BaseGridAdapter basegridadapter, LayoutInflater layoutinflater)
    {
        owner = basegridadapter;
        inflater = layoutinflater;
        // Inflating with a null parent drops the layout attributes on the root itself. Child
        // views, including the frame whose params layoutHolder edits, keep theirs.
        root = layoutinflater.inflate(R.layout.setting_skin_tab_layout_item, null);
        onFrame = (TextView)root.findViewById(R.id.setting_skin_tab_layout_image_frame_on);
        label = (TextView)root.findViewById(R.id.setting_skin_tab_layout_label);
        preview = (ImageView)root.findViewById(R.id.setting_skin_tab_layout_image_frame_preview);
        frame = (FrameLayout)root.findViewById(R.id.setting_skin_tab_layout_image_frame);
        indicator = (ImageView)root.findViewById(R.id.setting_skin_tab_layout_image_indicator);
    }

    @Override
    public final TextView getTitleView()
    {
        return onFrame;
    }

    @Override
    public final TextView getSubtitleView()
    {
        return label;
    }

    @Override
    public final ImageView getIconView()
    {
        return preview;
    }

    @Override
    public final FrameLayout getContainerLayout()
    {
        return frame;
    }

    @Override
    public final View getRootView()
    {
        return root;
    }

    @Override
    public final ImageView getActionIcon()
    {
        return indicator;
    }
}
