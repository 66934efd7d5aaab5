/*
 * Builds two-line setting rows in code, with a title over an optional summary on the left, an
 * optional action widget on the right and an optional bottom divider. A reused row is kept only if
 * it matches the current position on whether it has an action. Every call then rebinds the title,
 * the colors, the summary and the action state. The data source must be a NamedSectionSource,
 * since every access casts to it.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.list.action.ActionFactory;
import com.iflytek.inputmethod.setting.base.list.action.ActionMarginUtil;
import com.iflytek.inputmethod.smartisan.R;

public final class TwoLineAdapter extends BaseListAdapter
{
    /**
     * This flag is read only while a row is built, so turning it off affects only rows built
     * afterwards.
     */
    private boolean showDivider = true;
    
    /**
     * Each action gets this listener when it is created; while it is null, new actions get no
     * listener.
     */
    private ScrollCallback actionListener;    

    public TwoLineAdapter(Context context, NamedSectionSource dataSource)
    {
        super(context, dataSource);
    }
    
    /**
     * Only actions created after this call get the listener; rows already built keep the one they
     * were made with.
     */
    public final void setActionListener(ScrollCallback listener)
    {
        this.actionListener = listener;
    }    

    public final void disableDivider()
    {
        this.showDivider = false;
    }
    
    @Override
    public final View getView(int position, View convertView)
    {       
        TwoLineViewHolder twoLineViewHolder;
        // Whether a row gets an action view, and of which type, depends on the section at the
        // position that first built it. A recycled row keeps that action view, so a row with one
        // is built anew for a position without a section, and one without for a position with.
        if (convertView != null && (((NamedSectionSource)dataSource).getSection(position) != null)
                != (((TwoLineViewHolder)convertView.getTag()).actionView != null))
        {
            // Dropping convertView makes the next block build a fresh row. The tag cast above
            // assumes convertView came from this adapter; a view tagged otherwise throws
            // ClassCastException.
            convertView = null;
        }
        if (convertView == null)
        {
            twoLineViewHolder = new TwoLineViewHolder(this);
            RelativeLayout itemLayout = new RelativeLayout(context);
            convertView = itemLayout;
            // The row height is always the two-line dimension, even when the summary is later
            // hidden.
            convertView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, (int)context.getResources().getDimension(
                    R.dimen.setting_common_item_two_height)));
            convertView.setBackgroundResource(R.drawable.setting_listview_item);
            
            // The title and summary stack vertically in a LinearLayout that is centered vertically
            // and kept left of the view with id 3, so long text ellipsizes before it reaches the
            // action.
            LinearLayout layout = new LinearLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.LEFT_OF, 3);
            layoutParams.leftMargin = (int)context.getResources().getDimension(R.dimen.setting_common_item_margin_left);
            layout.setLayoutParams(layoutParams);
            layout.setOrientation(LinearLayout.VERTICAL);
            
            twoLineViewHolder.titleView = new TextView(context);
            twoLineViewHolder.titleView.setSingleLine(true);
            twoLineViewHolder.titleView.setId(2);
            twoLineViewHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.setting_common_item_title_text_color));
            twoLineViewHolder.titleView.setIncludeFontPadding(false);
            twoLineViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.setting_common_item_two_title_text_size));
            twoLineViewHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            twoLineViewHolder.titleView.setText(((NamedSectionSource)dataSource).getTitle(position));
            LinearLayout.LayoutParams linLayoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            twoLineViewHolder.titleView.setLayoutParams(linLayoutParams);
            layout.addView(twoLineViewHolder.titleView);
            
            twoLineViewHolder.summaryView = new TextView(context);
            twoLineViewHolder.summaryView.setSingleLine(true);
            twoLineViewHolder.summaryView.setIncludeFontPadding(false);
            twoLineViewHolder.summaryView.setTextColor(context.getResources().getColor(
                    R.color.setting_common_item_summary_text_color));
            twoLineViewHolder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                    R.dimen.setting_common_item_two_summary_text_size));
            twoLineViewHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
            // The summary starts with the title text; the binding step below replaces it with the
            // section name or hides it.
            twoLineViewHolder.summaryView.setText(((NamedSectionSource)dataSource).getTitle(position));
            LinearLayout.LayoutParams linLayoutParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            // The top margin spaces the summary from the title, and the right margin keeps it off
            // the box edge.
            linLayoutParams2.topMargin = (int)context.getResources().getDimension(R.dimen.setting_common_list_text_space);
            linLayoutParams2.rightMargin = (int)context.getResources().getDimension(
                    R.dimen.setting_common_item_margin_right_short);
            twoLineViewHolder.summaryView.setLayoutParams(linLayoutParams2);
            layout.addView(twoLineViewHolder.summaryView);
            itemLayout.addView(layout);

            ItemCounter section = ((NamedSectionSource)dataSource).getSection(position);
            // The log message is built only when debug logging is on.
            if (DebugLog.isEnabled())
            {
                DebugLog.log("TwoLineItem", "getView: initView has action " + position);
            }
            if (section != null)
            {
                // The action gets the adapter's callback and this position when it is created; its
                // position and state are set again at every bind below.
                ContentView actionView = ActionFactory.create(context, section.getCount(), actionListener);
                actionView.setStyle(position);
                twoLineViewHolder.actionView = actionView;
                
                RelativeLayout.LayoutParams rlParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                // The margin follows the same type code: 1 to 3 get the short margin and 4 or any
                // other code the long one, so a check box gets the long margin.
                int margin = ActionMarginUtil.getActionMarginRight(context, section.getCount());
                rlParams.rightMargin = margin;
                rlParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                rlParams.addRule(RelativeLayout.CENTER_VERTICAL);
    
                twoLineViewHolder.actionView.setLayoutParams(rlParams);
                // Id 3 is the anchor of the text box's LEFT_OF rule; with another id, the text box
                // is no longer placed left of the action.
                twoLineViewHolder.actionView.getView().setId(3);
                itemLayout.addView(twoLineViewHolder.actionView.getView());
            }                        
            
            // Only rows built while showDivider is true get a separator.
            if (showDivider)
            {
                ImageView separator = new ImageView(context);
                separator.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_list_separate));
                RelativeLayout.LayoutParams separatorParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        (int)context.getResources().getDimension(R.dimen.setting_common_list_divider_height));
                separatorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                separator.setLayoutParams(separatorParams);
                itemLayout.addView(separator);
            }
            
            convertView.setTag(twoLineViewHolder);
        }
        if (position == 0 || position == 2 || position == 4)
        {
            if (DebugLog.isEnabled())
                DebugLog.log("TwoLineItem", "getView: position" + position + convertView.toString());
        }
        // New and reused rows both reach this point and bind through their tag's holder.
        twoLineViewHolder = (TwoLineViewHolder)convertView.getTag();
        
        // The enabled flag changes only the text colors; the row is built and bound the same way
        // either way.
        boolean isAvailable = ((NamedSectionSource)dataSource).isEnabled(position);
        twoLineViewHolder.titleView.setText(((NamedSectionSource)dataSource).getTitle(position));
        if (isAvailable)
        {
            twoLineViewHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.setting_common_item_title_text_color));
        }
        else
        {
            twoLineViewHolder.titleView.setTextColor(context.getResources().getColor(
                    R.color.setting_common_list_item_title_text_disable_color));
        }
                
        // A non-null section name becomes the summary. A null name sets the summary to GONE, so
        // the title alone is centered vertically in the box.
        if (((NamedSectionSource)dataSource).getSectionName(position) != null)
        {
            // Both branches set the same title size, so a reused row always returns to it.
            twoLineViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,context.getResources()
                    .getDimension(R.dimen.setting_common_item_two_title_text_size));
            twoLineViewHolder.summaryView.setVisibility(View.VISIBLE);
            twoLineViewHolder.summaryView.setText(((NamedSectionSource)dataSource).getSectionName(position));
            // The summary color follows the enabled flag, as the title color does.
            if (isAvailable)
            {
                twoLineViewHolder.summaryView.setTextColor(context.getResources().getColor(
                            R.color.setting_common_item_summary_text_color));
            }
            else
            {
                twoLineViewHolder.summaryView.setTextColor(context.getResources().getColor(
                        R.color.setting_common_list_item_summary_text_disable_color));
            }
        }
        else
        {
            twoLineViewHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(
                        R.dimen.setting_common_item_two_title_text_size));
            twoLineViewHolder.summaryView.setVisibility(View.GONE);
        }
        
        // actionView is non-null whenever the section is, because the check at the top rebuilds
        // any row that does not match this position.
        ItemCounter section = ((NamedSectionSource)dataSource).getSection(position);
        if (section != null)
        {
            twoLineViewHolder.actionView.setAdapter(section);
            twoLineViewHolder.actionView.setStyle(position);
        }
        return convertView;
    }
}
