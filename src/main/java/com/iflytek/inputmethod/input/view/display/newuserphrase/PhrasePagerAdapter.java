/*
 * Supplies one PhrasePageView per phrase group to a ViewPager. Each instantiated page view is kept
 * in a position-indexed sparse array with its PhrasePageView as the tag, so a group that arrives
 * later through onResult can be pushed into the right page. The page count follows the group list
 * given to setGroupList.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;
import com.iflytek.inputmethod.service.data.ipc.ValueCallback;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroup;
import com.iflytek.inputmethod.service.data.module.userphrase.PhraseGroupList;
import com.iflytek.support.v4.view.PagerAdapter;
import com.iflytek.support.v4.view.ViewPager;

public final class PhrasePagerAdapter extends PagerAdapter implements ValueCallback
{
    private Context context;
    private PhraseGroupList groupList;
    /**
     * Holds only live pages: instantiateItem adds them and destroyItem removes them by position.
     */
    private SparseArray<View> views;
    private PhraseActionCallback actionCallback;
    private PreferenceSettings settings;

    public PhrasePagerAdapter(Context context, PhraseActionCallback callback, PreferenceSettings settings)
    {
        this.context = context;
        this.views = new SparseArray<>();
        this.actionCallback = callback;
        this.settings = settings;
    }

    /**
     * No change notification is sent here; getCount reflects the new list only when the pager next
     * asks.
     */
    public final void setGroupList(PhraseGroupList groupList)
    {
        this.groupList = groupList;
    }

    @Override
    public final int getCount()
    {
        return this.groupList == null ? 0 : this.groupList.size();
    }

    @Override
    public final Object instantiateItem(View container, int position)
    {
        PhrasePageView pageView = new PhrasePageView(this.context,
                this.actionCallback, position, this.settings);
        View view = pageView.createView();
        view.setTag(pageView);
        this.views.put(position, view);
        // Requires setGroupList first. A null group leaves the page in its layout's default state
        // until onResult delivers one.
        PhraseGroup group = this.groupList.getGroup(position);
        if (group != null)
            pageView.setGroup(group);
        ((ViewPager)container).addView(view);
        return view;
    }

    @Override
    public final void destroyItem(View container, int position, Object object)
    {
        View view = (View)object;
        this.views.remove(position);
        ((ViewPager)container).removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View view, Object object)
    {
        // Each page object is the view itself, because instantiateItem returns the view.
        return view == object;
    }

    /**
     * value must be a PhraseGroup and extra the Integer page position. A result for a page that is
     * not currently instantiated finds no view and is dropped.
     */
    @Override
    public final void onResult(Object value, Object extra)
    {
        PhraseGroup group = (PhraseGroup)value;
        int position = ((Integer)extra).intValue();
        if (this.views != null)
        {
            View localView = this.views.get(position);
            if (localView != null)
                ((PhrasePageView)localView.getTag()).setGroup(group);
        }
    }
}
