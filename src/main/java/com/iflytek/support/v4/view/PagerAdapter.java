package com.iflytek.support.v4.view;

import android.view.View;

/** Supplies the pages of a {@link ViewPager}. */
public abstract class PagerAdapter
{
	public static final int POSITION_UNCHANGED = -1;
	public static final int POSITION_NONE = -2;

	private ViewPager observer;

	public abstract int getCount();

	/** Creates the page at this position, adds its view to the container and returns its key object. */
	public abstract Object instantiateItem( View container, int position );

	public abstract void destroyItem( View container, int position, Object object );

	public abstract boolean isViewFromObject( View view, Object object );

	public int getItemPosition( Object object )
	{
		return POSITION_UNCHANGED;
	}

	public void notifyDataSetChanged()
	{
		if( observer != null )
		{
			observer.dataSetChanged();
		}
	}

	void setObserver( ViewPager pager )
	{
		observer = pager;
	}
}
