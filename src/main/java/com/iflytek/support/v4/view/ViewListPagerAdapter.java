package com.iflytek.support.v4.view;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/** A pager adapter over a list of ready-made views; every change rebuilds all pages. */
public class ViewListPagerAdapter extends PagerAdapter
{
	private List<View> views;

	public ViewListPagerAdapter( List<View> views )
	{
		this.views = views;
	}

	/** Replaces the views (call notifyDataSetChanged() afterwards). */
	public void setViews( List<View> views )
	{
		this.views = views;
	}

	@Override
	public int getCount()
	{
		return views != null ? views.size() : 0;
	}

	@Override
	public Object instantiateItem( View container, int position )
	{
		View view = views.get( position );
		if( view.getParent() instanceof ViewGroup )
		{
			((ViewGroup) view.getParent()).removeView( view );
		}
		((ViewGroup) container).addView( view );
		return view;
	}

	@Override
	public void destroyItem( View container, int position, Object object )
	{
		((ViewGroup) container).removeView( (View) object );
	}

	@Override
	public boolean isViewFromObject( View view, Object object )
	{
		return view == object;
	}

	@Override
	public int getItemPosition( Object object )
	{
		return POSITION_NONE;
	}
}
