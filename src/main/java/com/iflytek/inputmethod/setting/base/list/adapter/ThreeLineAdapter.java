/*
 * Builds and binds list rows made of a preview image framed by a border and topped by an optional
 * hot or new badge, three text lines (title, middle and summary) and an optional action widget on
 * the right, reading each position's data from a TitledSectionSource. getView builds the
 * RelativeLayout row in code when there is no view it can reuse, stores the child views and the
 * action's kind in a ThreeLineHolder tag, and then binds the position's data through that holder
 * on every call. The action widget comes from ActionFactory, keyed by the section's getCount(),
 * and gets the listener that actionListener holds when the row is built.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.setting.base.list.action.ActionFactory;
import com.iflytek.inputmethod.setting.base.list.action.ActionMarginUtil;
import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.list.model.TitledSectionSource;
import com.iflytek.inputmethod.smartisan.R;

/**
 * @ClassName: ThreeLineAdapter
 * @Description: A list style adapter for displaying three line styles data in a list.
 *
 */
public final class ThreeLineAdapter extends BaseListAdapter {

    /**
     * Passed to ActionFactory for each action view built; rows already built keep the listener
     * they were given, so it should be set before rows are created.
     */
    private ScrollCallback actionListener;

    public final void setActionListener(ScrollCallback actionListener) {
        this.actionListener = actionListener;
    }

    public ThreeLineAdapter(Context context, TitledSectionSource dataSource) {
        super(context, dataSource);
    }

    /**
     * Builds the row when v is null, or when row i has a section and v has no action view or one of
     * another kind, and caches its parts in a ThreeLineHolder tag. Every call then binds row i's
     * badge, icon, texts and action. A recycled v must come from this adapter.
     */
    @Override
    public final View getView(int i, View v) {
        // A recycled row is discarded when this position has a section and the row either has no
        // action or has one built for another getCount(), compared through actionKind; for
        // example, a row built for kind 1 that is shown at a kind 4 position is rebuilt.
        // v.getTag() must be a ThreeLineHolder. Positions without a section reuse any row.
        if (v != null && ((TitledSectionSource) dataSource).getSection(i) != null
                && (((ThreeLineHolder) v.getTag()).actionView == null
                || ((ThreeLineHolder) v.getTag()).actionKind != ((TitledSectionSource) dataSource).getSection(i).getCount())) {
            v = null;
        }
        View rootView = v;
        if(v == null){
            ThreeLineHolder tripleLineHolder = new ThreeLineHolder();
            final RelativeLayout tripleLineItem = new RelativeLayout(context);
            rootView = tripleLineItem;
            // The row height is fixed by setting_common_item_three_height, and
            // AbsListView.LayoutParams are used because the row is a direct child of the list.
            tripleLineItem.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.setting_common_item_three_height)));
            tripleLineItem.setBackgroundResource(R.drawable.setting_listview_item);

            tripleLineHolder.previewView = new ImageView(context);
            // Ids 1 to 5 (preview, title, middle, summary, action) serve as RelativeLayout anchors
            // within this row.
            tripleLineHolder.previewView.setId(1);
            tripleLineHolder.previewView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            RelativeLayout.LayoutParams layoutParams0 = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.setting_common_item_three_preview_width), (int) context.getResources().getDimension(R.dimen.setting_common_item_three_preview_height));
            layoutParams0.leftMargin = (int) context.getResources().getDimension(R.dimen.setting_common_item_margin_left);
            layoutParams0.rightMargin = (int) context.getResources().getDimension(R.dimen.setting_common_item_three_preview_margin_right);
            layoutParams0.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams0.addRule(RelativeLayout.CENTER_IN_PARENT);
            tripleLineHolder.previewView.setLayoutParams(layoutParams0);
            tripleLineItem.addView(tripleLineHolder.previewView);

            // It has the same size as the preview and is pinned to all four of its edges, so the
            // border drawable lies exactly over the image.
            ImageView previewBorderView = new ImageView(context);
            previewBorderView.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_download_pre_image_bg));
            layoutParams0 = new RelativeLayout.LayoutParams((int) context.getResources().getDimension(R.dimen.setting_common_item_three_preview_width), (int) context.getResources().getDimension(R.dimen.setting_common_item_three_preview_height));
            layoutParams0.addRule(RelativeLayout.ALIGN_LEFT, 1);
            layoutParams0.addRule(RelativeLayout.ALIGN_TOP, 1);
            layoutParams0.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            layoutParams0.addRule(RelativeLayout.ALIGN_BOTTOM, 1);
            previewBorderView.setLayoutParams(layoutParams0);
            tripleLineItem.addView(previewBorderView);

            // The badge is pinned to the preview's top-right corner, inset by DIP_2, and stays
            // hidden until binding picks a text for it.
            tripleLineHolder.tagView = new TextView(context);
            RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams1.addRule(RelativeLayout.ALIGN_RIGHT, 1);
            layoutParams1.addRule(RelativeLayout.ALIGN_TOP, 1);
            layoutParams1.rightMargin = (int) context.getResources().getDimension(R.dimen.DIP_2);
            layoutParams1.topMargin = (int) context.getResources().getDimension(R.dimen.DIP_2);
            tripleLineHolder.tagView.setLayoutParams(layoutParams1);
            // The one-argument setTextSize takes scaled pixels, unlike the pixel sizes given to
            // the other texts.
            tripleLineHolder.tagView.setTextSize(10);
            tripleLineHolder.tagView.setBackgroundResource(R.drawable.setting_app_recommend_list_item_tag_red_bg);
            tripleLineHolder.tagView.setTextColor(context.getResources().getColor(R.color.setting_tab_skin_gridview_item_tag_text_color));
            tripleLineHolder.tagView.setVisibility(View.GONE);
            tripleLineItem.addView(tripleLineHolder.tagView);

            LinearLayout infoLayout = new LinearLayout(context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            layoutParams.addRule(RelativeLayout.RIGHT_OF, 1);
            // The text column sits between the preview (id 1) and the action (id 5); the action
            // view exists only in rows built for a section.
            layoutParams.addRule(RelativeLayout.LEFT_OF, 5);
            infoLayout.setLayoutParams(layoutParams);
            infoLayout.setOrientation(LinearLayout.VERTICAL);

            tripleLineHolder.titleView = new TextView(context);
            tripleLineHolder.titleView.setSingleLine(true);
            tripleLineHolder.titleView.setId(2);
            tripleLineHolder.titleView.setIncludeFontPadding(false);
            tripleLineHolder.titleView.setTextColor(context.getResources().getColor(R.color.setting_common_item_title_text_color));
            tripleLineHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.setting_common_item_three_title_text_size));
            tripleLineHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // All three lines start with the title; binding below always sets the title again, but
            // sets middle and summary only when their source values are non-null.
            tripleLineHolder.titleView.setText(((TitledSectionSource) dataSource).getTitle(i));
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tripleLineHolder.titleView.setLayoutParams(layoutParams2);
            infoLayout.addView(tripleLineHolder.titleView);

            tripleLineHolder.middleView = new TextView(context);
            tripleLineHolder.middleView.setId(3);
            tripleLineHolder.middleView.setSingleLine(true);
            // The middle line is centred within its bounds, with DIP_4 margins above and below
            // separating it from the title and the summary.
            tripleLineHolder.middleView.setGravity(Gravity.CENTER);
            tripleLineHolder.middleView.setIncludeFontPadding(false);
            tripleLineHolder.middleView.setTextColor(context.getResources().getColor(R.color.setting_common_item_middle_text_color));
            tripleLineHolder.middleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.setting_common_item_three_middle_text_size));
            tripleLineHolder.middleView.setEllipsize(TextUtils.TruncateAt.END);
            tripleLineHolder.middleView.setText(((TitledSectionSource) dataSource).getTitle(i));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams3.topMargin = (int) context.getResources().getDimension(R.dimen.DIP_4);
            layoutParams3.bottomMargin = (int) context.getResources().getDimension(R.dimen.DIP_4);
            tripleLineHolder.middleView.setLayoutParams(layoutParams3);
            infoLayout.addView(tripleLineHolder.middleView);

            tripleLineHolder.summaryView = new TextView(context);
            tripleLineHolder.summaryView.setId(4);
            tripleLineHolder.summaryView.setSingleLine(true);
            tripleLineHolder.summaryView.setIncludeFontPadding(false);
            tripleLineHolder.summaryView.setTextColor(context.getResources().getColor(R.color.setting_common_item_bottom_text_color));
            tripleLineHolder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.setting_common_item_three_summary_text_size));
            tripleLineHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
            tripleLineHolder.summaryView.setText(((TitledSectionSource) dataSource).getTitle(i));
            // Caps the summary's width at setting_common_item_three_summary_text_width_max; longer
            // text is cut with an ellipsis at the end.
            tripleLineHolder.summaryView.setMaxWidth((int) context.getResources().getDimension(R.dimen.setting_common_item_three_summary_text_width_max));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            tripleLineHolder.summaryView.setLayoutParams(layoutParams4);
            infoLayout.addView(tripleLineHolder.summaryView);
            tripleLineItem.addView(infoLayout);

            ItemCounter section = ((TitledSectionSource) dataSource).getSection(i);
            if (DebugLog.isDebugLogging()) DebugLog.d("TwoLineItem", "getView: initView has action " + i);
            if(section != null){

                // section.getCount() picks the widget kind and its right margin, and actionKind
                // records it for the reuse check at the top of getView.
                final ContentView actionView = ActionFactory.create(context, section.getCount(), actionListener);
                actionView.setGravity(15);
                tripleLineHolder.actionView = actionView;
                tripleLineHolder.actionKind = section.getCount();

                // Width and height start at the big size, and kinds 1 and 3 set the same values
                // again, so every kind gets the big size.
                int width = (int) context.getResources().getDimension(R.dimen.setting_common_item_three_action_width_big);
                int height = (int) context.getResources().getDimension(R.dimen.setting_common_item_three_action_height_big);
                switch (section.getCount()){
                    case 1:
                    case 3:
                        width = (int) context.getResources().getDimension(R.dimen.setting_common_item_three_action_width_big);
                        height = (int) context.getResources().getDimension(R.dimen.setting_common_item_three_action_height_big);
                        break;
                }
                final int[] sizeMode = new int[]{width, height};
                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(sizeMode[0], sizeMode[1]);
                layoutParams5.rightMargin = ActionMarginUtil.getActionMarginRight(context, section.getCount());
                layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
                tripleLineHolder.actionView.setLayoutParams(layoutParams5);
                // Id 5 goes on the widget's root view, because that is the view added to the row
                // and the one the text column's LEFT_OF rule refers to.
                tripleLineHolder.actionView.getView().setId(5);
                tripleLineItem.addView(tripleLineHolder.actionView.getView());
            }
            // Only newly built rows get a holder; a reused v keeps the holder it was given when
            // built.
            tripleLineItem.setTag(tripleLineHolder);
        }
        // Positions 0, 2 and 4 are logged only when debug logging is on.
        if (i == 0 || i == 2 || i == 4) {
            if (DebugLog.isDebugLogging()) DebugLog.d("TwoLineItem", "getView: position" + i + rootView.toString());
        }
        ThreeLineHolder holder = (ThreeLineHolder) rootView.getTag();

        // getIconItem(i) must not return null. getKey() picks the badge: 0 hides it, 1 shows the
        // hot text, 2 the new text, and any other key leaves the badge as it already was.
        IconItem logo = ((TitledSectionSource) dataSource).getIconItem(i);
        switch (logo.getKey()) {
            case 0: {
                holder.tagView.setVisibility(View.GONE);
                break;
            }
            case 1: {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(R.string.setting_app_recommend_tag_hot);
                break;
            }
            case 2: {
                holder.tagView.setVisibility(View.VISIBLE);
                holder.tagView.setText(R.string.setting_app_recommend_tag_new);
                break;
            }
        }
        // The drawable is shown first, and ImageLoader is then asked to load the named image into
        // the same view; with no drawable the preview is GONE even if a name exists.
        Drawable l = logo.getIcon();
        if (l != null) {
            holder.previewView.setVisibility(View.VISIBLE);
            holder.previewView.setImageDrawable(l);
            if (logo.getName() != null) {
                ImageLoader.displayImage(context, logo.getName(), holder.previewView);
            }
        } else {
            holder.previewView.setVisibility(View.GONE);
        }

        holder.titleView.setText(((TitledSectionSource) dataSource).getTitle(i));
        // A null section name or section title leaves that line's current text in place; neither
        // view is hidden.
        if (((TitledSectionSource) dataSource).getSectionName(i) != null) {
            holder.middleView.setText(((TitledSectionSource) dataSource).getSectionName(i));
        }
        if (((TitledSectionSource) dataSource).getSectionTitle(i) != null) {
            holder.summaryView.setText(((TitledSectionSource) dataSource).getSectionTitle(i));
        }

        // With a section, the reuse check at the top guarantees an action view of the matching
        // kind, which is given this row's section and position; without a section, the action view
        // is left as it is.
        ItemCounter section = ((TitledSectionSource) dataSource).getSection(i);
        if(section != null){
            (holder.actionView).setAdapter(section);
            (holder.actionView).setStyle(i);
        }
        return rootView;
    }
}
