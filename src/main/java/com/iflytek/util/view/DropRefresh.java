package com.iflytek.util.view;

import android.text.format.DateUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull-to-refresh for a list: a header above the first row is pulled down and released to refresh,
 * and reaching the last row asks for the next page.
 */
final class DropRefresh implements AbsListView.OnScrollListener
{
	private static final int IDLE = 0, PULLING = 1, READY = 2, REFRESHING = 3;

	private final ListView list;
	private final LinearLayout header;
	private final ProgressBar progress;
	private final TextView dateView;
	private final int headerHeight;
	private DropListView.OnDropRefreshListener listener;
	private float startY = -1;
	private int state = IDLE;
	private int page = 1;
	private boolean loadingMore;

	DropRefresh( ListView list )
	{
		this.list = list;
		headerHeight = (int) (48 * list.getResources().getDisplayMetrics().density);
		header = new LinearLayout( list.getContext() );
		header.setGravity( Gravity.CENTER );
		progress = new ProgressBar( list.getContext() );
		progress.setIndeterminate( true );
		header.addView( progress, new LinearLayout.LayoutParams( headerHeight / 2, headerHeight / 2 ) );
		dateView = new TextView( list.getContext() );
		dateView.setPadding( headerHeight / 4, 0, 0, 0 );
		header.addView( dateView );
		dateView.setMinimumHeight( headerHeight );
		dateView.setGravity( Gravity.CENTER_VERTICAL );
		showHeader( -headerHeight );
		list.addHeaderView( header, null, false );
		list.setOnScrollListener( this );
	}

	void setListener( DropListView.OnDropRefreshListener listener )
	{
		this.listener = listener;
	}

	void setRefreshDate( long time )
	{
		dateView.setText( DateUtils.formatDateTime( list.getContext(), time,
				DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_SHOW_TIME ) );
	}

	void onRefreshComplete()
	{
		state = IDLE;
		loadingMore = false;
		showHeader( -headerHeight );
	}

	private void showHeader( int top )
	{
		header.setPadding( 0, top, 0, 0 );
		progress.setVisibility( state == REFRESHING ? android.view.View.VISIBLE : android.view.View.INVISIBLE );
	}

	/** Follows the finger; returns true when the pull consumed the event. */
	boolean onTouchEvent( MotionEvent ev )
	{
		switch( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				startY = list.getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if( startY < 0 && list.getFirstVisiblePosition() == 0 )
				{
					startY = ev.getY();
				}
				if( state != REFRESHING && startY >= 0 )
				{
					int pull = (int) ((ev.getY() - startY) / 2);
					if( pull > 0 )
					{
						state = pull >= headerHeight ? READY : PULLING;
						showHeader( pull - headerHeight );
						return true;
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				startY = -1;
				if( state == READY )
				{
					state = REFRESHING;
					page = 1;
					showHeader( 0 );
					if( listener != null )
					{
						listener.onRefresh();
					}
				}
				else if( state == PULLING )
				{
					state = IDLE;
					showHeader( -headerHeight );
				}
				break;
			default:
				break;
		}
		return false;
	}

	@Override
	public void onScrollStateChanged( AbsListView view, int scrollState )
	{
	}

	@Override
	public void onScroll( AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount )
	{
		int rows = totalItemCount - list.getHeaderViewsCount() - list.getFooterViewsCount();
		if( rows > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && !loadingMore && state == IDLE
				&& listener != null )
		{
			loadingMore = true;
			listener.onLoadMore( ++page );
		}
	}
}
