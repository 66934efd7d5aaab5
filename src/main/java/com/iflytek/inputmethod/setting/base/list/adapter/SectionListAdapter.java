/*
 * Flattens sections into one list in which each section contributes a header row followed by its
 * item rows, and locate maps each list position to a header or an item. The section count comes
 * from ListModel.getItemCount(), each section's item count from getViewType(i), and item data from
 * getItemSource(). Item views are delegated to the BaseListAdapter passed to setItemAdapter, which
 * must be set before any item row is drawn. After useHeaderMode() headers are titled banners,
 * otherwise plain spacers, and getItemViewType returns 0 or 1 so a list can keep the two kinds
 * apart when recycling.
 */
package com.iflytek.inputmethod.setting.base.list.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.setting.base.list.model.ListModel;
import com.iflytek.inputmethod.smartisan.R;

/**
 * @ClassName: SectionListAdapter
 * @Description: Provide a section list view, which has title for every section and data for item in section
 */
public final class SectionListAdapter {
    private BaseListAdapter itemAdapter;
    private ListModel sectionSource;
    private Context context;
    /**
     * Starts at 0 until useHeaderMode sets 2; getView draws titled headers only for 2, and any
     * other value gives spacer header rows.
     */
    private int mode;

    public SectionListAdapter(Context context, ListModel sectionSource) {
        this.context = context;
        this.sectionSource = sectionSource;
    }

    public final void useHeaderMode() {
        mode = 2;
    }

    public final void setItemAdapter(BaseListAdapter itemAdapter) {
        this.itemAdapter = itemAdapter;
    }

    public final int getCount() {
        // Header rows plus item rows: for example, 2 sections holding 2 and 3 items give 2 + 5 = 7
        // positions. locate only resolves positions that fall within the getViewType(i) sizes.
        return this.sectionSource.getItemCount() + this.sectionSource.getItemSource().getCount();
    }

    public final boolean isItem(int i) {
        // A header resolves to section -1, so this returns true only for item rows.
        return locate(i).section != -1;
    }

    public final Object getItem(int i) {
        SectionPosition sp = locate(i);
        if(sp.section == -1) {
            return null;
        }

        // sp.position counts across all items, not within one section, so it indexes
        // getItemSource() directly.
        return this.sectionSource.getItemSource().getItem(sp.position);
    }

    public final View getView(int i, View view) {
        if (DebugLog.isDebugLogging()) {
            if (view != null) {
                if (DebugLog.isDebugLogging()) DebugLog.d("SectionListItem", "getView" + i + view.toString());
            } else {
                if (DebugLog.isDebugLogging()) DebugLog.d("SectionListItem", "getView" + i + "null");
            }
        }
        View v = view;
        SectionPosition sp = locate(i);
        if (DebugLog.isDebugLogging()) DebugLog.d("SectionListItem", "getViewtransformPosition from position:" + i + "to  pos index: " + sp.position + "and section: " + sp.section);

        // For a header row, p is the section index rather than an item index.
        if(sp.section == -1) {
            int p = sp.position;
            switch (mode) {
                case 1:
                    // Spacer headers ignore view and are created afresh on each call.
                    v = createSpacerView();
                    break;
                case 2:
                    TitleHolder titleHolder;
                    // A non-null view must be a header built in this branch with a TitleHolder
                    // tag; getItemViewType returns 0 for headers, so a list that recycles by type
                    // passes back only headers here.
                    if(view == null){
                        LinearLayout independentView = new LinearLayout(context);
                        v = independentView;
                        independentView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));
                        independentView.setOrientation(LinearLayout.VERTICAL);
                        TextView titleBanner = new TextView(context);
                        titleBanner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.setting_common_list_title_height)));
                        final int paddingLeft = (int) context.getResources().getDimension(R.dimen.setting_common_list_title_margin_left);
                        titleBanner.setPadding(paddingLeft, 0, paddingLeft, 0);
                        titleBanner.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(R.dimen.setting_common_list_title_text_size));
                        titleBanner.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                        titleBanner.setTextColor(context.getResources().getColor(R.color.setting_common_list_title_text_color));

                        ImageView divider = new ImageView(context);
                        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
                        // A height of 1 overrides MATCH_PARENT, giving a one-pixel line under the
                        // banner.
                        layoutParams4.height = 1;
                        divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_list_separate));
                        divider.setLayoutParams(layoutParams4);

                        independentView.addView(titleBanner);
                        independentView.addView(divider);
                        titleHolder = new TitleHolder();
                        titleHolder.title = titleBanner;
                        independentView.setTag(titleHolder);
                    } else {
                        titleHolder = (TitleHolder) view.getTag();
                    }

                    // The title text is bound on every call, for new and reused views alike, using
                    // the section index.
                    titleHolder.title.setText(sectionSource.getItemTitle(p));
                    break;
                default:
                    v = createSpacerView();
                    break;
            }
        } else {
            // itemAdapter receives the index counted across all items, together with the recycled
            // view unchanged.
            v = itemAdapter.getView(sp.position, v);
        }
        return v;
    }

    /**
     * Returns 0 for headers and 1 for items, whichever header mode is in use.
     */
    public final int getItemViewType(int i) {
        SectionPosition sp = locate(i);
        if(sp.section == -1) {
            return 0;
        }
        return 1;
    }

    private View createSpacerView() {
        LinearLayout spacer = new LinearLayout(context);
        // The height is fixed at DIP_15; the weighted filler takes all of it except the one-pixel
        // divider at the bottom.
        int height = (int) context.getResources().getDimension(R.dimen.DIP_15);
        spacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
        spacer.setOrientation(LinearLayout.VERTICAL);
        View filler = new View(context);
        LinearLayout.LayoutParams spacerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        spacerLayout.weight = 1.0f;
        filler.setLayoutParams(spacerLayout);
        ImageView divider = new ImageView(context);
        LinearLayout.LayoutParams dividerLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dividerLayout.height = 1;
        divider.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.setting_list_separate));
        divider.setLayoutParams(dividerLayout);
        spacer.addView(filler);
        spacer.addView(divider);
        return spacer;
    }

    /**
     * Walks the sections while keeping upperHalfIndex at the current section's header position.
     * For sizes 2 and 3 and index 5, section 0's header is 0 and its items 1 to 2 miss, so
     * upperHalfIndex moves to 2; section 1's header is then 3, and 5 falls within 4 to 6, giving
     * section 1 and position 5 - 1 - 1 = 3, the fourth item overall. Index 3 hits section 1's
     * header and gives section -1, position 1. An index that matches nothing, such as a negative
     * one or one past the end, returns the default 0 and 0.
     */
    private SectionPosition locate(final int index){
        int listIndex = -1;
        int itemIndex = -1;
        int upperHalfIndex = -1;
        int nextSecIndex = 1;
        int sectionSize = sectionSource.getItemCount();
        int i = 0;
        SectionPosition section = new SectionPosition();
        while(i < sectionSize){
            upperHalfIndex = upperHalfIndex + 1;
            if(upperHalfIndex == index){
                listIndex = -1;
                itemIndex = i;
                section.section = listIndex;
                section.position = itemIndex;
                break;
            }

            int dataSize = sectionSource.getViewType(i);
            if(upperHalfIndex + dataSize >= index && index > upperHalfIndex){
                listIndex = i;
                // Subtracting i + 1 removes the headers of sections 0 to i, leaving the index
                // among all items.
                itemIndex = index - i - 1;
                section.section = listIndex;
                section.position = itemIndex;
                break;
            }
            int nextPtr = upperHalfIndex + sectionSource.getViewType(i);
            // Skips past this section's items so that the next increment lands on the next
            // section's header.
            if(nextPtr < index){
                upperHalfIndex = upperHalfIndex + sectionSource.getViewType(i);
            }
            i = i + nextSecIndex;
        }
        return section;
    }
}
