/*
 * Lists theme shop items in rows built from setting_themeshop_tab_update_item. getView inflates a
 * row once and attaches a ThemeShopViewHolder with its own ThemeShopImageCallback. On every bind
 * it loads the thumbnail under its URL, sets the label, resizes the frame through layoutHolder and
 * shows or hides the update marker. The image tag holds the URL of the bitmap already shown, so
 * rebinding the same item skips the load.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.tab.skin.data.entity.SkinDataItem;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 皮肤项目适配器
 *
 */
public final class ThemeShopAdapter extends BaseSkinAdapter {

    // 皮肤项目
    private List<SkinDataItem> items;

    /**
     * 创建实例
     * @param context 上下文
     * @param array 皮肤项目
     */
    public ThemeShopAdapter(Context context, List<SkinDataItem> array) {
        super(context);

        // 设置图片加载器
        imageLoader = new UrlImageLoader(context);

        // 保存皮肤项目
        items = array;
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null && position < items.size() ? items.get(position) : null;
    }

    @Override
    public final long getItemId(int position) {
        // Ids are positions, so an id follows the row rather than the item when the list changes.
        return position;
    }

    /**
     * Sizes the row from the screen width on every bind and stores the result in the shared
     * itemWidth and itemHeight fields. Example: a 1080px screen, a DIP_5 of 15px and scale 0.5
     * give itemWidth 1080 - 60 = 1020 and itemHeight 510. The image inside is then 990 by 480,
     * centred horizontally in a white frame padded 15px on each side.
     */
    @Override
    protected final void layoutHolder(ItemHolder holder) {
        //取出子边距
        int padding = (int) context.getResources().getDimension(R.dimen.DIP_5);

        //计算项目宽度
        itemWidth = ScreenMetrics.getScreenWidth(context) - 4 * padding;

        //计算项目高度
        itemHeight = (int) (itemWidth * scale);

        //取出图片宽度
        int imageWidth = itemWidth - 2 * padding;

        //取出图片高度
        int imageHeight = itemHeight - 2 * padding;

        //建立参数
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(imageWidth, imageHeight);

        //设置位置
        params.gravity = Gravity.CENTER_HORIZONTAL;

        //设置图片排列
        holder.image.setLayoutParams(params);

        //设置框架边距
        holder.frame.setPadding(padding, padding, padding, padding);

        //设置颜色
        holder.frame.setBackgroundColor(Color.WHITE);

        //设置项目框架大小
        android.widget.LinearLayout.LayoutParams layoutParams = (android.widget.LinearLayout.LayoutParams) holder.frame
                .getLayoutParams();

        //设置框架大小
        layoutParams.width = itemWidth;
        // layoutParams is the frame's params cast to LinearLayout.LayoutParams, so the frame's
        // parent in the row layout must be a LinearLayout. Width and height are changed on that
        // existing params object.
        layoutParams.height = itemHeight;

        //设置顶边距
        layoutParams.topMargin = padding;

        //设置底边距
        layoutParams.bottomMargin = padding;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 声明项目容器
        ThemeShopViewHolder holder;

        // A new row builds its holder, and a ThemeShopImageCallback bound to that holder, only
        // once. A recycled row takes the holder back from its tag, so the callback always writes
        // into the row it was made for.
        if (convertView == null) {
            // 创建项目视图
            convertView = (LinearLayout) inflater.inflate(R.layout.setting_themeshop_tab_update_item, null);

            // 创建项目容器
                holder = new ThemeShopViewHolder(this);

            // 获取框架
            holder.frame = (FrameLayout) convertView.findViewById(R.id.setting_themeshop_tab_layout_image_frame);

            // 获取图片
            holder.image = (ImageView) convertView.findViewById(R.id.setting_skin_themeshop_layout_image_frame_preview);

            holder.label = (TextView) convertView.findViewById(R.id.setting_skin_themeshop_layout_label);

            holder.onView = (TextView) convertView.findViewById(R.id.setting_skin_themeshop_layout_image_frame_on);

            // 创建回调
            holder.imageCallback = new ThemeShopImageCallback(ThemeShopAdapter.this, holder);

            // 保存项目容器
            convertView.setTag(holder);

        } else {
            // 获取项目容器
                holder = (ThemeShopViewHolder) convertView.getTag();
        }

        // 取出项目
        SkinDataItem item = items.get(position);

            // 获取地址
            holder.imageUrl = (item.getThumbnailUrl());

            // 显示图片
            ImageView image = holder.image;

            Object name = image.getTag();

            // The tag is the URL of the thumbnail now shown, set by ThemeShopImageCallback; when
            // it equals this item's URL the row already shows the image and no load is made.
            // Otherwise the placeholder replaces whatever the recycled row showed. Clearing the
            // tag makes every later bind request the image again until the new bitmap lands.
            if (name == null || !((String) name).equals(holder.imageUrl)) {
                // 恢复显示默认图片
                image.setImageResource(R.drawable.op_operation);
                image.setTag(null);

                // 加载图片
                ((UrlImageLoader) imageLoader).loadImage(holder.imageUrl, item.getThumbnailUrl(), holder.imageCallback);
            }

            holder.label.setText(item.getPreviewUrl());

            // 布局容器
            layoutHolder(holder);

        // Both branches set the visibility, so a recycled row never keeps the previous item's
        // update marker.
        if (item.hasUpdate()) {
            holder.onView.setVisibility(View.VISIBLE);
        } else {
            holder.onView.setVisibility(View.GONE);
        }

        // 通知观察者已经到最后一项
        if (listener != null && position == getCount() - 1) {
            // onChanged fires after the row is filled, each time the last position is bound.
            listener.onChanged();
        }

        // 返回项目
        return convertView;
    }
}
