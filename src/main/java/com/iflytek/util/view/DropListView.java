package com.iflytek.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/** A ListView with pull-to-refresh and load-more (see DropRefresh). */
public class DropListView extends ListView
{
	public interface OnDropRefreshListener
	{
		void onRefresh();

		/** page counts from 2 for the first page after the refreshed one */
		void onLoadMore( int page );
	}

	private final DropRefresh refresh;

	public DropListView( Context context )
	{
		this( context, null );
	}

	public DropListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		refresh = new DropRefresh( this );
	}

	public void setOnDropRefreshListener( OnDropRefreshListener listener )
	{
		refresh.setListener( listener );
	}

	public void onRefreshComplete()
	{
		refresh.onRefreshComplete();
	}

	public void setRefreshDate( long time )
	{
		refresh.setRefreshDate( time );
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		return refresh.onTouchEvent( ev ) || super.onTouchEvent( ev );
	}
}
