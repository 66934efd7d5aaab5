/*
 * Builds a row of five app slots, each an icon in a FrameLayout with a title below, from a layout
 * inflated once in the constructor. The constructor sizes every slot to a fifth of the screen
 * width, fills slots in list order through bindItems, and hides the whole row when the list is
 * null or empty. A click on an icon maps back to the item at the same index and either hands it to
 * the ItemListener or sends it, together with the report URL from setStateUrl, to the
 * ActivityResultHandler.
 */
package com.iflytek.inputmethod.setting.view.tab.appRecommend;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.listener.ItemListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 应用中心更多推荐显示类<br>
 * 
 */
public final class NewestRecommendView implements OnClickListener {
    /**
     * 根View
     */
    private View rootView;
    /**
     * 当前上下文
     */
    private Context context;
    /**
     * 应用中心数据集合
     */
    private ArrayList<ItemInfo> items;
    /**
     * 应用图标所在布局集合
     */
    private ArrayList<FrameLayout> layoutViews;
    /**
     * 显示文字的textView集合
     */
    private ArrayList<TextView> titleViews;
    /**
     * 显示 图标的ImgeView集合
     */
    private ArrayList<ImageView> imageViews;
    /**
     * 启动下级页面的处理类
     */
    private ActivityResultHandler launcher;
    /**
     * IME更多推荐单条的上报地址
     */
    private String stateUrl;
    /**
     * 点击事件监听
     */
    private ItemListener selectListener;
    
    /**
     * The three view lists are filled in slot order 1 to 5, so index i in each list and in items
     * refers to the same app; the inflated layout has to contain newest_image_layout1..5,
     * newest_image_1..5 and newest_text_1..5, or the casts and setters below fail.
     */
    public NewestRecommendView(Context context,
            ActivityResultHandler launcher, ArrayList<ItemInfo> info,
            ItemListener selectListener) {
        this.context = context;
        this.selectListener = selectListener;
        LayoutInflater inflate = LayoutInflater.from(context);
        this.items = info;
        this.imageViews = new ArrayList<ImageView>();
        this.titleViews = new ArrayList<TextView>();
        this.layoutViews = new ArrayList<FrameLayout>();
        this.launcher = launcher;
        // Inflating with a null parent leaves the view unattached, so the caller must add the
        // result of getRootView to its own hierarchy.
        rootView = inflate.inflate(R.layout.setting_app_recommend_newest, null);

        // The first value DeviceUtils writes into size is used as the width: on a 1080-pixel-wide
        // screen each icon frame and each title gets (int)(1080 * 0.2) = 216 pixels, so the five
        // slots together span the full width.
        int[] size = new int[2];
        DeviceUtils.getScreenSize(this.context, size);
        int s = size[0];
        FrameLayout layout = (FrameLayout) rootView.findViewById(R.id.newest_image_layout1);
        layout.setLayoutParams(new LinearLayout.LayoutParams(
                (int) (s * 0.2), LayoutParams.FILL_PARENT));
        ImageView rImage1 = (ImageView) rootView.findViewById(R.id.newest_image_1);
        // Every icon uses this object as its click listener, and onClick identifies the slot by
        // comparing the clicked view with the entries of imageViews.
        rImage1.setOnClickListener(this);
        imageViews.add(rImage1);
        layoutViews.add(layout);
        
        layout = (FrameLayout)rootView.findViewById(R.id.newest_image_layout2);
        layout.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.FILL_PARENT));
        rImage1 = (ImageView)rootView.findViewById(R.id.newest_image_2);
        rImage1.setOnClickListener(this);
        imageViews.add(rImage1);
        layoutViews.add(layout);
        
        layout = (FrameLayout)rootView.findViewById(R.id.newest_image_layout3);
        layout.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.FILL_PARENT));
        rImage1 = (ImageView)rootView.findViewById(R.id.newest_image_3);
        rImage1.setOnClickListener(this);
        imageViews.add(rImage1);
        layoutViews.add(layout);
        
        layout = (FrameLayout)rootView.findViewById(R.id.newest_image_layout4);
        layout.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.FILL_PARENT));
        rImage1 = (ImageView)rootView.findViewById(R.id.newest_image_4);
        rImage1.setOnClickListener(this);
        imageViews.add(rImage1);
        layoutViews.add(layout);
        
        layout = (FrameLayout)rootView.findViewById(R.id.newest_image_layout5);
        layout.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.FILL_PARENT));
        rImage1 = (ImageView)rootView.findViewById(R.id.newest_image_5);
        rImage1.setOnClickListener(this);
        imageViews.add(rImage1);
        layoutViews.add(layout);
        
        TextView textView = (TextView) rootView.findViewById(R.id.newest_text_1);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        
        textView = (TextView) rootView.findViewById(R.id.newest_text_2);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        
        textView = (TextView) rootView.findViewById(R.id.newest_text_3);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        
        textView = (TextView) rootView.findViewById(R.id.newest_text_4);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        
        textView = (TextView) rootView.findViewById(R.id.newest_text_5);
        textView.setLayoutParams(new LinearLayout.LayoutParams((int)(s*0.2),LayoutParams.WRAP_CONTENT));
        titleViews.add(textView);
        
        // Row visibility is decided only here; bindItems then makes visible just the slots that
        // have an item, and slots beyond the list keep the visibility set in the layout.
        if (items != null && !items.isEmpty()) {
            rootView.setVisibility(View.VISIBLE);
            bindItems();
        } else {
            rootView.setVisibility(View.GONE);
        }
    }

    /**
     * 设置统计地址
     *
     * @param url
     *            上报地址
     */
    public void setStateUrl(String url) {
        // stateUrl is read at click time, so setting it after construction still affects every
        // later click.
        stateUrl = url;
    }

    /**
     * 绑定数据
     */
    private void bindItems() {
        // Precondition: items holds at most five entries, because each index is looked up in the
        // five-element view lists and a sixth would throw IndexOutOfBoundsException.
        for (int i = 0; i < items.size(); i++) {
            ItemInfo item = items.get(i);
            TextView title = titleViews.get(i);
            title.setVisibility(View.VISIBLE);
            title.setText(item.getTitle());
            layoutViews.get(i).setVisibility(View.VISIBLE);
            ImageView img = imageViews.get(i);
            ImageLoader.displayImage(context, item.getLogoUrl(), img);
        }
    }

    /**
     * 获取该控件的根布局
     *
     * @return 根布局
     */
    public View getRootView() {
        return rootView;
    }

    @Override
    public void onClick(View v) {
        if (imageViews != null && !imageViews.isEmpty()) {
            // position advances once per icon, so a match at imageViews index i selects
            // items.get(i); for example, a click on newest_image_3 gives position 2.
            int position = 0;
            for (ImageView img : imageViews) {
                if (v == img) {
                    // A click on a slot with no matching item does nothing.
                    if (items != null && position < items.size()) {
                        ItemInfo item = items.get(position);
                        // The branch depends on an integer setting read through the service that
                        // ServiceManager returns for id 48: only the value 1 routes the item to
                        // selectListener, and any other value sends an Intent to the launcher.
                        if (((ExternalAssistManager) ServiceManager.acquire(context, 48))
                                .getIntSetting("110050") == 1) {
                            // With a null listener or a null item the click is dropped.
                            if (selectListener != null && item != null) {
                                selectListener.onItemChanged(item);
                            }
                        } else {
                            // The Intent carries the item, the fixed source tag "recom" and the
                            // current stateUrl, which is null if setStateUrl was never called;
                            // putting the item as an extra requires ItemInfo to be Parcelable or
                            // Serializable.
                            Intent intent = new Intent();
                            intent.putExtra("App_Recommend_Summary", item);
                            intent.putExtra("App_Recommend_From", "recom");
                            intent.putExtra("App_Recommend_State_Url", stateUrl);
                            // The result goes straight to the handler with the fixed codes 7936
                            // and 1, which the handler has to recognise.
                            launcher.onActivityResult(7936, 1, intent);
                        }
                    }
                }
                position++;
            }
        }
    }
}
