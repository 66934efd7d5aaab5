/*
 * Builds single-line setting rows in code, with an optional icon on the left, a title, an optional
 * action widget on the right and a bottom divider. The item at the position that first builds a
 * row decides that row's structure, and the holder stored as its tag keeps the child views. Later
 * calls only rebind the icon, the title and the action state. The data source must be a
 * SectionSource, since every access casts to it.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.SectionSource;
import com.iflytek.inputmethod.setting.base.list.action.ActionFactory;
import com.iflytek.inputmethod.smartisan.R;

public final class OneLineAdapter extends BaseListAdapter
{    
    public OneLineAdapter(Context context, SectionSource dataSource)
    {
        super(context, dataSource);
    }

    @Override
    public final View getView(int position, View convertView)
    {       
        OneLineViewHolder oneLineViewHolder;
        // With a null convertView the whole view tree is built here; otherwise the existing tree
        // is reused as it is.
        if (convertView == null)
        {
            oneLineViewHolder = new OneLineViewHolder(this);
            RelativeLayout itemLayout = new RelativeLayout(context);
            convertView = itemLayout;
            convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(
                    R.dimen.setting_common_item_one_height)));
            convertView.setBackgroundResource(R.drawable.setting_listview_item);

            // The icon view is created only if this first position has an icon. A reused row keeps
            // that choice for later positions, which is why the binding step below checks iconView
            // for null.
            Drawable icon = ((SectionSource)dataSource).getIconItem(position).getIcon();
            if (icon != null)
            {
                oneLineViewHolder.iconView = new ImageView(context);
                // Id 1 is the anchor that the title's RIGHT_OF rule points at.
                oneLineViewHolder.iconView.setId(1); 
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams((int)context.getResources().getDimension(
                        R.dimen.setting_common_item_one_preview_width), (int)context.getResources().getDimension(
                        R.dimen.setting_common_item_one_preview_height));
                rlParams.leftMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_margin_left);
                rlParams.rightMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_one_preview_margin_right);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
                oneLineViewHolder.iconView.setLayoutParams(rlParams);
                itemLayout.addView(oneLineViewHolder.iconView);
            }
            
            oneLineViewHolder.titleView = new TextView(context);
            oneLineViewHolder.titleView.setSingleLine(true);
            oneLineViewHolder.titleView.setTextColor(context.getResources().getColor(R.color.setting_common_item_title_text_color));
            oneLineViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.setting_common_item_one_title_size));
            oneLineViewHolder.titleView.setIncludeFontPadding(false);
            oneLineViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            oneLineViewHolder.titleView.setText(((SectionSource)dataSource).getTitle(position));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // With an icon, the title sits right of it and needs no margins of its own; without
            // one, it takes the same left and right margins the icon would have had.
            if (icon != null)
            {
                params.addRule(RelativeLayout.RIGHT_OF, 1);
            }
            else
            {
                params.leftMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_margin_left);
                params.rightMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_one_preview_margin_right);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            oneLineViewHolder.titleView.setLayoutParams(params);
            itemLayout.addView(oneLineViewHolder.titleView);

            ItemCounter section = ((SectionSource)dataSource).getSection(position);
            if (section != null)
            {
                // The type code is the section's count, and the callback passed is null, so clicks
                // on these actions reach no listener.
                oneLineViewHolder.actionView = ActionFactory.create(context, section.getCount(), null);
                
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // The right margin is always the short one, whatever the action type, unlike
                // TwoLineAdapter, which asks ActionMarginUtil.
                rlParams.rightMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_margin_right_short);
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
                oneLineViewHolder.actionView.setLayoutParams(rlParams);
                itemLayout.addView(oneLineViewHolder.actionView.getView());
            }
            
            // The divider spans the full row width and is pinned to its bottom.
            ImageView separator = new ImageView(context);
            separator.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_list_separate));
            RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                    (int)context.getResources().getDimension(R.dimen.setting_common_list_divider_height));
            separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            separator.setLayoutParams(separatorParams);
            itemLayout.addView(separator);
            
            // The holder tagged here is read back just below, so new and reused rows take the same
            // binding path.
            convertView.setTag(oneLineViewHolder);
        }
        
        oneLineViewHolder = (OneLineViewHolder)convertView.getTag();
        IconItem iconItem = ((SectionSource)dataSource).getIconItem(position);
        Drawable icon = iconItem.getIcon();
        // A drawable from the item shows at once, and if the item also has a name, ImageLoader is
        // then given that name to display into the same view.
        if (icon != null && oneLineViewHolder.iconView != null)
        {
            oneLineViewHolder.iconView.setImageDrawable(icon);        
            if (iconItem.getName() != null)
                ImageLoader.displayImage(context, iconItem.getName(), oneLineViewHolder.iconView);
        }
        else if (oneLineViewHolder.iconView != null)
        {
            // Clearing the drawable keeps a reused icon view from showing the previous item's
            // image.
            oneLineViewHolder.iconView.setImageDrawable(null);
        }
        oneLineViewHolder.titleView.setText(((SectionSource)dataSource).getTitle(position));
        if (oneLineViewHolder.actionView != null)
        {
            // The action is rebound with this position's section and the row position, which is
            // what its clicks would report.
            oneLineViewHolder.actionView.setAdapter(((SectionSource)dataSource).getSection(position));
            oneLineViewHolder.actionView.setStyle(position);
        }
        
        return convertView;
    }
}
