package com.iflytek.util.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ExpandableListView;

/** An ExpandableListView with pull-to-refresh and load-more (see DropRefresh). */
public class DropExpandableListView extends ExpandableListView
{
	private final DropRefresh refresh;

	public DropExpandableListView( Context context )
	{
		this( context, null );
	}

	public DropExpandableListView( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		refresh = new DropRefresh( this );
	}

	public void setOnDropRefreshListener( DropListView.OnDropRefreshListener listener )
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
