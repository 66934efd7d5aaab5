package com.iflytek.support.v4.view;

import android.view.View;

/** {@link PagerAdapter} under its short method names. */
public abstract class l extends PagerAdapter
{
	/** getCount */
	public abstract int a();

	/** instantiateItem */
	public abstract Object a( View container, int position );

	/** destroyItem */
	public abstract void a( View container, int position, Object object );

	/** isViewFromObject */
	public abstract boolean a( View view, Object object );

	/** getItemPosition */
	public int a( Object object )
	{
		return POSITION_UNCHANGED;
	}

	@Override
	public final int getCount()
	{
		return a();
	}

	@Override
	public final Object instantiateItem( View container, int position )
	{
		return a( container, position );
	}

	@Override
	public final void destroyItem( View container, int position, Object object )
	{
		a( container, position, object );
	}

	@Override
	public final boolean isViewFromObject( View view, Object object )
	{
		return a( view, object );
	}

	@Override
	public final int getItemPosition( Object object )
	{
		return a( object );
	}
}
