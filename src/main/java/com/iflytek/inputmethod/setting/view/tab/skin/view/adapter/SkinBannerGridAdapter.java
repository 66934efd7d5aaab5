/*
 * Feeds skin banners into a grid whose holders and view reuse come from BaseGridAdapter. setItems
 * swaps the list and refreshes, getView reports the last position to listener and then defers to
 * the base class, and the initHolder and bindItem overrides fill each cell. A cell's thumbnail is
 * fetched by a UrlImageLoader under a key built from its banner. SkinImageCallback writes that key
 * into the ImageView tag once the bitmap arrives, and bindItem skips the fetch when the tag
 * already matches. dataSource.findIndex supplies the state that picks the status icon.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.iflytek.common.lib.image.AbstractImageLoader;
import com.iflytek.common.lib.image.UrlImageLoader;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.setting.view.tab.skin.data.callback.ThemeIndexCallback;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

/**
 * 皮肤表格适配器，用于表格和绑定数据
 *
 */
public final class SkinBannerGridAdapter extends BaseGridAdapter {

    // 项目
    private List<SkinBanner> items;

    /**
     * 创建实例
     * @param context 上下文
     * @param source 皮肤数据源
     */
    public SkinBannerGridAdapter(Context context, ThemeIndexCallback source) {
        super(context);

        // 加载器
        imageLoader = new UrlImageLoader(context);

        // 保存数据源
        dataSource = source;
    }

    /**
     * 设置数据
     * @param items 项目列表
     */
    public final void setItems(List<SkinBanner> items) {
        // The list is kept by reference and not copied; getCount and getItem read it directly, and
        // a null list counts as empty.
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * onChanged fires each time the last position is bound, so it can fire more than once. With
     * no items, getCount() - 1 is -1, so it never fires.
     */
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // 通知观察者已经到最后一项
        if (listener != null && position == getCount() - 1) {
            listener.onChanged();
        }

        return super.getView(position, convertView, parent);
    }

    /**
     * The callback keeps this holder, so a finished load is compared against whatever key the cell
     * holds when the load ends, not the key it had when the load started.
     */
    @Override
    protected final void initHolder(GridItemHolder holder) {
        // 初始化任务
        holder.loadTask = new SkinImageCallback(SkinBannerGridAdapter.this, holder);
    }

    /**
     * The key is the name followed by the score, or the banner id followed by the score when the
     * name is null. Two banners that give the same key share one image load and tag match.
     * position must be a valid index into items.
     */
    @Override
    protected final void bindItem(GridItemHolder holder, int position, AbstractImageLoader loader) {
        // 取出对象
        SkinBanner item = items.get(position);

        // 生成图片键值
        holder.key = (item.getName() == null ? item.getBannerId() : item.getName()) + item.getScore();

        // 查找皮肤
        int state = dataSource.findIndex(256, item.getResId());

        // 设置图片
        ImageView image = holder.image;
        Object name = image.getTag();
        // The tag holds the key of the bitmap last shown in this view; a match means the cell
        // already shows this banner, so no load is made. A recycled view with another key or none
        // is reset to the placeholder first, so the old banner does not show under the new label.
        if (name == null || !((String) name).equals(holder.key)) {
            // 恢复显示默认图片
            image.setImageResource(R.drawable.setting_clothes);
            // With the tag cleared, every later bind of this view requests the image again until
            // the new bitmap lands.
            image.setTag(null);

            // 从网络获取图片
            ((UrlImageLoader) loader).loadImage(holder.key, item.getUrl(), holder.loadTask);
        }

        // 设置标签
        if (item.getBannerId() == null || item.getBannerId().length() == 0) {
            // 隐藏标签
            holder.label.setVisibility(View.GONE);
        } else {
            // 设置标签
            holder.label.setVisibility(View.VISIBLE);
            holder.label.setText(item.getBannerId());
        }

        // 设置图标
        int indicator;
        // Any state other than 1, 2, 3 or 5, such as 0 or 4, falls to -1, the marker that the
        // visibility check below uses to hide the icon.
        if (state == 3) {
            // 有适用更新
            indicator = R.drawable.setting_theme_update;
        } else if (state == 1) {
            // 已安装
            indicator = R.drawable.setting_theme_installed;
        } else if (state == 2) {
            // 已启用
            indicator = R.drawable.setting_theme_enabled;
        } else if(state == 5){
            indicator = R.drawable.setting_theme_force_update;
        }else {
            // 无状态图标
            indicator = -1;
        }

        // 隐藏皮肤边框
        holder.onFrame.setVisibility(View.GONE);

        // 显示和隐藏状态
        if (indicator != -1) {
            // 设置图标
            holder.indicator.setImageResource(indicator);
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            // 隐藏图标
            holder.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public final int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    public final Object getItem(int position) {
        return items != null && position >= 0 && position < items.size() ? items.get(position) : null;
    }
}
