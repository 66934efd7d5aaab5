/*
 * Shows one card item as a tile: a 60dp icon under a mask image, the name and an install button
 * beside it, and the description below. The constructor builds the views for the item at an index
 * into the owner's items and asks the owner's imageLoader for the icon, which arrives through
 * onImageLoaded. bind later points the same views at another item, reads that item's download
 * state from the owner to set the button, and swaps in listeners that hold the new item. onRecycle
 * clears the icon bitmap and onShow requests it again.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.business.operation.impl.pb.CardCommonProtos;
import com.iflytek.common.lib.image.ImageCallback;
import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.setting.view.tab.appRecommend.model.ItemInfo;
import com.iflytek.inputmethod.smartisan.R;

public final class CardItemView extends BaseCardView
        implements ImageCallback
{
    /*
     * The data of item
     */
    CardCommonProtos.CardItem item;

    /*
     * The card that holds this item
     */
    final CardGroupView owner;

    /*
     * The display index of item in card
     */
    int position;

    /*
     * The child views
     */
    private ImageView iconView;

    private TextView nameView;

    private TextView descView;

    private TextView installButton;

    // Constructor
    public CardItemView(CardGroupView owner, Context context, int position)
    {
        super(context);
        item = null;
        this.owner = owner;
        // position is an index into the owner's filtered items and must be in range.
        this.item = owner.items.get(position);
        this.position = position;
        // A null item leaves the view without children.
        if (item == null)
        {
            return;
        }

        // Layout Params
        {
            // Configure layout params
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.weight = 1;
            // 16dp side margins, and weight 1 lets the two tiles of a row share its width.
            int spacing = NumberUtils.dipToPx(owner.context, 0x10);
            params.setMargins(spacing, 0, spacing, 0);
            setLayoutParams(params);
            setOrientation(LinearLayout.VERTICAL);
        }

        // Top Layout
        {
            LinearLayout layout = new LinearLayout(owner.context);
            int margin = NumberUtils.dipToPx(owner.context, 10);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = margin;
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.HORIZONTAL);
            // Image Layout
            int size = NumberUtils.dipToPx(owner.context, 0x3C);
            {
                RelativeLayout imageLayout = new RelativeLayout(owner.context);
                imageLayout.setLayoutParams(new LayoutParams(size, size));
                // Icon
                {
                    this.iconView = new ImageView(owner.context);
                    this.iconView.setLayoutParams(new LayoutParams(size, size));
                    // The default logo background stays visible until a bitmap is set.
                    this.iconView.setBackgroundResource(R.drawable.setting_app_def_logo);
                    String url = item.getImgUrl();
                    if (!TextUtils.isEmpty(url))
                    {
                        // Requests the icon through the owner's loader with this view as the
                        // callback; the bitmap comes back through onImageLoaded.
                        owner.imageLoader.onDownload(url, url, this);
                    }
                    // Until bind runs, an icon tap reads this view's current item at click time.
                    this.iconView.setOnClickListener(new IconClickListener(this));
                }
                // Mask
                {
                    ImageView maskView = new ImageView(owner.context);
                    RelativeLayout.LayoutParams maskParams = new RelativeLayout.LayoutParams(size, size);
                    maskParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
                    maskView.setLayoutParams(maskParams);
                    maskView.setBackgroundResource(R.drawable.setting_download_pre_image_bg);
                    // The mask is added after the icon, so it is drawn over it.
                    imageLayout.addView(this.iconView);
                    imageLayout.addView(maskView);
                }
                layout.addView(imageLayout);
            }
            // Name & Download button Layout
            {
                LinearLayout textLayout = new LinearLayout(owner.context);
                LayoutParams params1 = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params1.weight = 1;
                params1.topMargin = NumberUtils.dipToPx(owner.context, 1);
                params1.leftMargin = NumberUtils.dipToPx(owner.context, 12);
                textLayout.setLayoutParams(params1);
                textLayout.setOrientation(LinearLayout.VERTICAL);
                // Item Name
                {
                    this.nameView = new TextView(owner.context);
                    this.nameView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // Long names are cut to one line ending in an ellipsis.
                    this.nameView.setSingleLine();
                    this.nameView.setText(item.getName());
                    this.nameView.setTextColor(Color.parseColor("#333333"));
                    this.nameView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                    this.nameView.setEllipsize(TextUtils.TruncateAt.END);
                    textLayout.addView(this.nameView);
                }
                // Download Button
                {
                    this.installButton = new TextView(owner.context);
                    LayoutParams params2 = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, NumberUtils.dipToPx(owner.context, 24));
                    params2.topMargin = NumberUtils.dipToPx(owner.context, 9);
                    this.installButton.setLayoutParams(params2);
                    // Initial label only; bind replaces it based on the item's download state.
                    this.installButton.setText(R.string.plugin_install);
                    this.installButton.setTextColor(getResources().getColorStateList(R.color.install_btn_text_color));
                    this.installButton.setGravity(Gravity.CENTER);
                    this.installButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                    this.installButton.setBackgroundResource(R.drawable.install_btn_bg);
                    // bind replaces this with a RetryClickListener, which reacts to the download
                    // state the same way.
                    this.installButton.setOnClickListener(new DownloadClickListener(this));
                    textLayout.addView(this.installButton);
                }
                // Add the infomation layout
                layout.addView(textLayout);
            }
            // Add the layout
            addView(layout);
        }
        // Bottom Layout
        {
            LinearLayout layout = new LinearLayout(owner.context);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = NumberUtils.dipToPx(owner.context, 7);
            params.bottomMargin = NumberUtils.dipToPx(owner.context, 8);
            layout.setLayoutParams(params);
            layout.setOrientation(LinearLayout.VERTICAL);
            // Item Desc
            {
                this.descView = new TextView(owner.context);
                this.descView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                this.descView.setSingleLine();
                this.descView.setText(item.getDesc());
                this.descView.setEllipsize(TextUtils.TruncateAt.END);
                this.descView.setTextColor(Color.parseColor("#CCCCCC"));
                this.descView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                layout.addView(this.descView);
            }
            // Add the layout
            addView(layout);
        }
    }

    /**
     * Points this tile at items.get(position) without rebuilding any views. position must be valid
     * for both items and downloadStates, which share indexes.
     */
    public final void bind(int position)
    {
        this.position = position;
        CardCommonProtos.CardItem newItem = this.owner.items.get(position);
        this.item = newItem;
        String icon = newItem.getImgUrl();
        // Loads the icon through ImageLoader.displayImage straight into iconView, not through the
        // owner's loader and onImageLoaded.
        ImageLoader.displayImage(this.owner.context, icon, this.iconView);
        this.nameView.setText(newItem.getName());
        this.descView.setText(newItem.getDesc());
        // The new listener holds newItem, so a later tap reports the item bound here.
        this.iconView.setOnClickListener(new ItemClickListener(this, newItem));
        this.installButton.setOnClickListener(new RetryClickListener(this));
        ItemInfo state = this.owner.downloadStates.get(position);
        // Index 0 or 1 shows the download label, 2 hides the button, 3 shows the stop label, 4 the
        // retry label and 6 the install label; any other index leaves the button as it was.
        switch (state.getIndex())
        {
            case 0:
            case 1:
                this.installButton.setVisibility(View.VISIBLE);
                this.installButton.setText(R.string.setting_app_recommend_download_text);
                break;
            case 2:
                this.installButton.setVisibility(View.GONE);
                break;
            case 3:
                this.installButton.setVisibility(View.VISIBLE);
                this.installButton
                        .setText(R.string.setting_app_recommend_download_stop_text);
                break;
            case 4:
                this.installButton.setVisibility(View.VISIBLE);
                this.installButton.setText(R.string.setting_app_recommend_download_retry_text);
                break;
            case 6:
                this.installButton.setVisibility(View.VISIBLE);
                this.installButton.setText(R.string.setting_app_recommend_install_text);
                break;
            default:
                break;
        }
    }

    public final String getDownloadUrl()
    {
        // onAction compares this URL to find the tile that shows a given download.
        return this.item == null ? null : this.item.getDownUrl();
    }

    @Override
    public final void onImageLoaded(Bitmap icon, String url)
    {
        // The URL must match the current item's image, so a bitmap that arrives after bind has
        // moved this view to another item is dropped. Nothing is set once the inherited destroyed
        // flag is set.
        if (!this.destroyed && icon != null && this.item != null && url != null && url.equals(this.item.getImgUrl()))
        {
            this.iconView.setImageBitmap(icon);
        }
    }

    /**
     * A failed load leaves the default-logo background in place.
     */
    @Override
    public final void onImageError(String url)
    {
    }

    @Override
    public final void onShow()
    {
        if (this.item == null)
            return;
        // Requests the icon again, restoring the bitmap that onRecycle cleared.
        String icon = this.item.getImgUrl();
        if (!TextUtils.isEmpty(icon))
            owner.imageLoader.onDownload(icon, icon, this);
    }

    @Override
    public final void onRecycle()
    {
        // Frees the bitmap while the view stays built; onShow fetches the icon again.
        this.iconView.setImageBitmap(null);
    }

    @Override
    public final void onDetach()
    {
        super.onDetach();
    }
}
