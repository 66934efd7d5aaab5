/*
 * Builds and binds list rows that show an optional logo, a title with an optional summary line
 * beneath it, an optional action widget on the right and a bottom divider, reading each position's
 * data from a NamedSectionSource. getView builds the RelativeLayout row in code only when it has
 * no usable view, keeps the child views in a TwoLineHolder set as the row's tag, and then binds
 * the position's data through that holder on every call. The action widget comes from
 * ActionFactory, keyed by the section's getCount(), and gets whatever listener actionListener
 * holds at the moment the row is built.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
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
import com.iflytek.inputmethod.setting.base.list.model.ItemCounter;
import com.iflytek.inputmethod.setting.base.list.model.NamedSectionSource;
import com.iflytek.inputmethod.setting.base.list.model.ScrollCallback;
import com.iflytek.inputmethod.setting.base.list.model.IconItem;
import com.iflytek.inputmethod.setting.base.list.model.ContentView;
import com.iflytek.inputmethod.smartisan.R;

/**
 * @ClassName: LogoTwoLineAdapter
 * @Description: A list style adapter for displaying two line styles data in a list.
 **/
public final class LogoTwoLineAdapter extends BaseListAdapter {

    /**
     * Handed to ActionFactory for each action view this adapter builds; rows already built keep
     * the listener they were given, so it should be set before the list first draws.
     */
    private ScrollCallback actionListener;

    public LogoTwoLineAdapter(Context context, NamedSectionSource dataSource) {
        super(context, dataSource);
    }

    public final void setActionListener(ScrollCallback actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Builds the row when v is null, or when v has no action view but row i has a section, and
     * caches its parts in a TwoLineHolder tag. Every call
     * then binds row i's logo, texts and action. A recycled v must come from this adapter.
     */
    @Override
    public final View getView(int i, View v) {
        View rootView = v;
        // The && short-circuits, so v.getTag() is read only for a non-null v, and that tag must be
        // a TwoLineHolder. A recycled row is rebuilt only when this position needs an action and
        // the row has none; a row whose action was built for a different getCount() is reused as
        // it is, and a position without a section reuses any view.
        if (v == null || (((NamedSectionSource) dataSource).getSection(i) != null && ((TwoLineHolder) v.getTag()).actionView == null)) {
            TwoLineHolder twoLineHolder = new TwoLineHolder();
            final RelativeLayout converterLayoutParams = new RelativeLayout(this.context);
            rootView = converterLayoutParams;
            // AbsListView.LayoutParams are used because the row is a direct child of the list; its
            // height is fixed by setting_common_item_two_height.
            converterLayoutParams.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) this.context.getResources
                    ().getDimension(R.dimen.setting_common_item_two_height)));
            converterLayoutParams.setBackgroundResource(R.drawable.setting_listview_item);

            twoLineHolder.logoView = new ImageView(this.context);
            // Ids 1, 2 and 3 (logo, title, action) serve only as anchors for the RelativeLayout
            // rules below and need to be unique only within this row.
            twoLineHolder.logoView.setId(1);
            twoLineHolder.logoView.setScaleType(ImageView.ScaleType.FIT_XY);
            twoLineHolder.logoView.setBackgroundColor(this.context.getResources().getColor(R.color.setting_hot_word_list_item_logo_bg_color));
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) this.context.getResources
                    ().getDimension(R.dimen.setting_common_item_two_preview_width), (int) this.context.getResources().getDimension(R.dimen
                    .setting_common_item_two_preview_height));
            // The logo keeps a fixed preview size with a left margin from the row edge and a right
            // margin before the text column.
            layoutParams.leftMargin = (int) this.context.getResources().getDimension(R.dimen.setting_common_item_margin_left);
            layoutParams.rightMargin = (int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_preview_margin_right);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            twoLineHolder.logoView.setLayoutParams(layoutParams);
            converterLayoutParams.addView(twoLineHolder.logoView);

            LinearLayout infoLayout = new LinearLayout(this.context);
            RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout
                    .LayoutParams.WRAP_CONTENT);
            layoutParams2.addRule(RelativeLayout.CENTER_VERTICAL);
            // The text column sits right of the logo (id 1) and left of the action (id 3); the
            // action view is added only when the row has a section, so without one this row has no
            // id 3 to anchor to.
            layoutParams2.addRule(RelativeLayout.RIGHT_OF, 1);
            layoutParams2.addRule(RelativeLayout.LEFT_OF, 3);
            infoLayout.setLayoutParams(layoutParams2);
            infoLayout.setOrientation(LinearLayout.VERTICAL);

            twoLineHolder.titleView = new TextView(this.context);
            twoLineHolder.titleView.setSingleLine(true);
            twoLineHolder.titleView.setId(2);
            twoLineHolder.titleView.setTextColor(this.context.getResources().getColor(R.color.setting_common_item_title_text_color));
            twoLineHolder.titleView.setIncludeFontPadding(false);
            twoLineHolder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.context.getResources().getDimension(R.dimen
                    .setting_common_item_two_title_text_size));
            twoLineHolder.titleView.setEllipsize(TextUtils.TruncateAt.END);
            // Binding further down always sets the title again, and either replaces the summary's
            // text or hides it, so these build-time texts do not survive the first bind.
            twoLineHolder.titleView.setText(((NamedSectionSource) dataSource).getTitle(i));
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            twoLineHolder.titleView.setLayoutParams(layoutParams3);
            infoLayout.addView(twoLineHolder.titleView);

            twoLineHolder.summaryView = new TextView(this.context);
            twoLineHolder.summaryView.setSingleLine(true);
            twoLineHolder.summaryView.setTextColor(this.context.getResources().getColor(R.color.setting_common_item_summary_text_color));
            twoLineHolder.summaryView.setIncludeFontPadding(false);
            twoLineHolder.summaryView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.context.getResources().getDimension(R.dimen
                    .setting_common_item_two_summary_text_size));
            twoLineHolder.summaryView.setEllipsize(TextUtils.TruncateAt.END);
            twoLineHolder.summaryView.setText(((NamedSectionSource) dataSource).getTitle(i));
            LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout
                    .LayoutParams.WRAP_CONTENT);
            // The top margin spaces the summary below the title, and the right margin keeps it off
            // the action column.
            layoutParams4.topMargin = (int) this.context.getResources().getDimension(R.dimen.setting_common_list_text_space);
            layoutParams4.rightMargin = (int) this.context.getResources().getDimension(R.dimen.setting_common_item_margin_right_short);
            twoLineHolder.summaryView.setLayoutParams(layoutParams4);
            infoLayout.addView(twoLineHolder.summaryView);
            converterLayoutParams.addView(infoLayout);

            // A null section leaves holder.actionView null, and that null is what the rebuild
            // check above tests on later reuse.
            ItemCounter section = ((NamedSectionSource) dataSource).getSection(i);
            if (DebugLog.isDebugLogging()) DebugLog.d("TwoLineItem", "getView: initView has action " + i);
            if (section != null) {
                // section.getCount() picks the widget kind here, its size in the switch below and
                // its right margin, so all three stay in step for one row.
                final ContentView actionView = ActionFactory.create(this.context, section.getCount(), actionListener);
                twoLineHolder.actionView = actionView;
                // action type 2 has no size of its own and wraps its content
                int[] sizeMode = null;
                // Kinds 1, 3 and any unlisted value get the big size, and kind 4 the small one;
                // for example, a section whose getCount() is 4 yields a widget sized
                // setting_common_item_two_action_width_small by
                // setting_common_item_two_action_height_small.
                switch (section.getCount()) {
                    case 1:
                        sizeMode = new int[]{(int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_width_big),
                                (int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_height_big)};
                        break;
                    case 2:
                        sizeMode = new int[]{RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT};
                        break;
                    case 3:
                        sizeMode = new int[]{(int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_width_big),
                                (int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_height_big)};
                        break;
                    case 4:
                        sizeMode = new int[]{(int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_width_small),
                                (int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_height_small)};
                        break;
                    default:
                        sizeMode = new int[]{(int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_width_big),
                                (int) this.context.getResources().getDimension(R.dimen.setting_common_item_two_action_height_big)};
                        break;
                }

                RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(sizeMode[0], sizeMode[1]);
                layoutParams5.rightMargin = ActionMarginUtil.getActionMarginRight(context, section.getCount());
                layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                layoutParams5.addRule(RelativeLayout.CENTER_VERTICAL);
                twoLineHolder.actionView.setLayoutParams(layoutParams5);
                // Id 3 goes on the widget's root view, because that is the view added to the row
                // and the one the text column's LEFT_OF rule looks up.
                twoLineHolder.actionView.getView().setId(3);
                converterLayoutParams.addView(twoLineHolder.actionView.getView());

            }
            // Every row, built with or without an action, gets a full-width divider along its
            // bottom edge with its height from setting_common_list_divider_height.
            ImageView divider = new ImageView(this.context);
            divider.setBackgroundDrawable(this.context.getResources().getDrawable(R.drawable.setting_list_separate));
            RelativeLayout.LayoutParams layoutParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int)
                    this.context.getResources().getDimension(R.dimen.setting_common_list_divider_height));
            layoutParams5.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            divider.setLayoutParams(layoutParams5);
            converterLayoutParams.addView(divider);
            // Only newly built rows get a holder here; a reused v keeps the holder it was given
            // when built.
            rootView.setTag(twoLineHolder);
        }

        // Positions 0, 2 and 4 are logged only when debug logging is on.
        if (i == 0 || i == 2 || i == 4) {
            if (DebugLog.isDebugLogging()) DebugLog.d("TwoLineItem", "getView: position" + i + rootView.toString());
        }
        TwoLineHolder holder = (TwoLineHolder) rootView.getTag();

        // getIconItem(i) must not return null. The drawable is shown at once and, when a name is
        // given, ImageLoader.displayImage is also asked to load into the same view; with no
        // drawable the logo is GONE even if a name exists.
        IconItem logo = ((NamedSectionSource) dataSource).getIconItem(i);
        Drawable l = logo.getIcon();
        if (l != null) {
            holder.logoView.setImageDrawable(l);
            holder.logoView.setVisibility(View.VISIBLE);
            if (logo.getName() != null) {
                ImageLoader.displayImage(this.context, logo.getName(), holder.logoView);
            }
        } else {
            holder.logoView.setVisibility(View.GONE);
        }
        holder.titleView.setText(((NamedSectionSource) dataSource).getTitle(i));
        // With a section name the summary is shown with it; without one the summary is GONE and
        // the title's size is set again to the same dimension used when the row was built.
        if (((NamedSectionSource) dataSource).getSectionName(i) != null) {
            holder.summaryView.setVisibility(View.VISIBLE);
            holder.summaryView.setText(((NamedSectionSource) dataSource).getSectionName(i));
        } else {
            holder.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) this.context.getResources().getDimension(R.dimen
                    .setting_common_item_two_title_text_size));
            holder.summaryView.setVisibility(View.GONE);
        }

        // A non-null section means holder.actionView exists, as the rebuild check ensures, so it
        // is shown and given this row's section and position through setAdapter and setStyle.
        // Without a section, any action that the recycled row carries is hidden.
        ItemCounter section = ((NamedSectionSource) dataSource).getSection(i);
        if (section != null) {
            holder.actionView.getView().setVisibility(View.VISIBLE);
            holder.actionView.setAdapter(section);
            holder.actionView.setStyle(i);
        } else if (holder.actionView != null) {
            holder.actionView.getView().setVisibility(View.GONE);
        }

        return rootView;
    }

}
