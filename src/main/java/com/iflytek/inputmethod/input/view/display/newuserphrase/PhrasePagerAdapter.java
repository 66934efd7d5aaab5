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

/**
 * One page per phrase group. Live page views are kept by position so group data delivered later
 * through onValue reaches the right page.
 */
public final class PhrasePagerAdapter extends PagerAdapter implements ValueCallback
{
    private Context context;
    private PhraseGroupList groupList;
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

    public final void setGroupList(PhraseGroupList groupList)
    {
        this.groupList = groupList;
    }

    @Override
    public final int getCount()
    {
        // With no group list there are zero pages until setGroupList is called.
        return this.groupList == null ? 0 : this.groupList.size();
    }

    @Override
    public final Object instantiateItem(View paramView, int paramInt)
    {
        PhrasePageView pageView = new PhrasePageView(this.context,
                this.actionCallback, paramInt, this.settings);
        View view = pageView.createView();
        // The tag carries the PhrasePageView so onValue can reach it from the stored view.
        view.setTag(pageView);
        this.views.put(paramInt, view);
        // A null group leaves the page as createView built it. A later onValue fills it.
        PhraseGroup group = this.groupList.getGroup(paramInt);
        if (group != null)
            pageView.setGroup(group);
        ((ViewPager)paramView).addView(view);
        return view;
    }

    @Override
    public final void destroyItem(View paramView, int paramInt, Object paramObject)
    {
        View view = (View)paramObject;
        // Dropping the position stops onValue from updating a page that has been torn down.
        this.views.remove(paramInt);
        ((ViewPager)paramView).removeView(view);
    }

    @Override
    public final boolean isViewFromObject(View paramView, Object paramObject)
    {
        return paramView == paramObject;
    }

    @Override
    public final void onResult(Object value, Object paramObject2)
    {
        PhraseGroup group = (PhraseGroup)value;
        int paramInt = ((Integer)paramObject2).intValue();
        if (this.views != null)
        {
            View localView = this.views.get(paramInt);
            if (localView != null)
                ((PhrasePageView)localView.getTag()).setGroup(group);
        }
    }
}
