/*
 * Wraps the skin list adapter into a sectioned grid. Its groups are the banner groups of the owner
 * view's recommend data, and each group gets a text title header. The group list is read once at
 * construction. Binding the last cell calls the change listener, which the recommend view uses to
 * load the next page.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerList;
import com.iflytek.inputmethod.setting.base.grid.SectionGridAdapter;
import com.iflytek.inputmethod.setting.view.tab.skin.view.adapter.ItemChangeListener;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

final class SkinGridAdapter extends SectionGridAdapter {

    final SkinRecommendView owner;
    /**
     * Receives onChanged when the last cell is bound; it may be null, in which case no paging
     * trigger fires.
     */
    private ItemChangeListener callback;
    private ArrayList<NetworkRecommendSkinBannerList> recommendSkins;

    public SkinGridAdapter(SkinRecommendView skinRecommendView, ListAdapter listAdapter, Context context,
                           ItemChangeListener changeListener) {
        super(listAdapter, context);
        this.owner = skinRecommendView;
        callback = changeListener;

        // The owner's recommendSkin must already be non-null; showSkins builds this adapter only
        // for a non-null model.
        recommendSkins = skinRecommendView.recommendSkin.getBannerGroups();
    }

    @Override
    public final int getChildCount(int groupPos) {
        // Expects groupPos below getGroupCount() and each group to have a non-null item list.
        return recommendSkins.get(groupPos).getItems().size();
    }

    @Override
    public final int getGroupCount() {
        // A null group list yields zero groups.
        return recommendSkins == null ? 0 : recommendSkins.size();
    }

    @Override
    public final View getGroupView(int groupPos, View convertView) {
        View view;
        // Groups of the current category itself are shown without a header.
        if (recommendSkins.get(0) != null
                && recommendSkins.get(0).getDesc().equals(String.valueOf(owner.categoryId))) {
            view = null;
        } else {
            view = convertView;

            // Recycled headers keep their styling, so the TextView setup below runs only once per
            // new view.
            if (view == null) {
                view = new TextView(context);
                TextView titleView = (TextView) view;
                titleView.setTextColor(context.getResources()
                        .getColor(R.color.skin_title_color));
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                titleView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                int base = (int) (context.getResources()
                        .getDimension(R.dimen.DIP_5));
                int other = (int) (context.getResources()
                        .getDimension(R.dimen.DIP_3));
                // Left padding is twice DIP_5, top is DIP_5, and right and bottom are DIP_3.
                titleView.setPadding(base * 2, base, other, other);
            }

            ((TextView) view).setText(recommendSkins.get(groupPos).getTitle());
        }
        return view;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // This fires each time the last cell is bound, not only once. The owner's onChanged
        // ignores repeats while a load is in flight.
        if (callback != null && position == getCount() - 1)
            callback.onChanged();

        return super.getView(position, convertView, parent);
    }
}
