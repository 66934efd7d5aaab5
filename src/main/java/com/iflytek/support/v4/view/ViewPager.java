package com.iflytek.support.v4.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Shows the pages of a {@link PagerAdapter} side by side and lets the user swipe between them. The
 * current page and its neighbours are kept instantiated.
 */
public class ViewPager extends ViewGroup
{
	public static final int SCROLL_STATE_IDLE = 0;
	public static final int SCROLL_STATE_DRAGGING = 1;
	public static final int SCROLL_STATE_SETTLING = 2;

	private static final int SNAP_DURATION = 300;

	/** Told of page scrolls, scroll-state changes and page selection. */
	public interface OnPageChangeListener
	{
		default void onPageScrolled( int position, float positionOffset, int positionOffsetPixels )
		{
		}

		default void onPageScrollStateChanged( int state )
		{
		}

		default void onPageSelected( int position )
		{
		}
	}

	private static final class ItemInfo
	{
		Object object;
		int position;
	}

	private final ArrayList<ItemInfo> items = new ArrayList<ItemInfo>();
	private final Scroller scroller;
	private final PagerUpdateListener updater = new PagerUpdateAdapter( this, (byte) 0 );
	private final int touchSlop;
	private final int minFlingVelocity;
	private PagerAdapter adapter;
	private OnPageChangeListener listener;
	private int curItem;
	private int scrollState = SCROLL_STATE_IDLE;
	private VelocityTracker velocityTracker;
	private float downX;
	private float lastX;
	private boolean dragging;

	public ViewPager( Context context )
	{
		this( context, null );
	}

	public ViewPager( Context context, AttributeSet attrs )
	{
		super( context, attrs );
		scroller = new Scroller( context );
		ViewConfiguration config = ViewConfiguration.get( context );
		touchSlop = config.getScaledTouchSlop();
		minFlingVelocity = config.getScaledMinimumFlingVelocity();
	}

	public void setAdapter( PagerAdapter newAdapter )
	{
		if( adapter != null )
		{
			adapter.setObserver( null );
			for( ItemInfo ii : items )
			{
				adapter.destroyItem( this, ii.position, ii.object );
			}
			items.clear();
		}
		adapter = newAdapter;
		curItem = 0;
		scrollTo( 0, 0 );
		if( adapter != null )
		{
			adapter.setObserver( this );
			populate();
		}
		requestLayout();
	}

	public PagerAdapter getAdapter()
	{
		return adapter;
	}

	public void setOnPageChangeListener( OnPageChangeListener pageListener )
	{
		listener = pageListener;
	}

	public int getCurrentItem()
	{
		return curItem;
	}

	public void setCurrentItem( int item )
	{
		setCurrentItem( item, true );
	}

	public void setCurrentItem( int item, boolean smoothScroll )
	{
		if( adapter == null || adapter.getCount() <= 0 )
		{
			return;
		}
		item = Math.max( 0, Math.min( item, adapter.getCount() - 1 ) );
		boolean changed = item != curItem;
		curItem = item;
		populate();
		int destX = item * getWidth();
		if( smoothScroll && getWidth() > 0 )
		{
			scroller.startScroll( getScrollX(), 0, destX - getScrollX(), 0, SNAP_DURATION );
			setScrollState( SCROLL_STATE_SETTLING );
			invalidate();
		}
		else
		{
			scroller.abortAnimation();
			scrollTo( destX, 0 );
		}
		if( changed && listener != null )
		{
			listener.onPageSelected( item );
		}
	}

	/** Re-reads the adapter after notifyDataSetChanged. */
	void dataSetChanged()
	{
		Iterator<ItemInfo> it = items.iterator();
		int count = adapter.getCount();
		while( it.hasNext() )
		{
			ItemInfo ii = it.next();
			int newPos = adapter.getItemPosition( ii.object );
			if( newPos == PagerAdapter.POSITION_NONE || ii.position >= count )
			{
				it.remove();
				adapter.destroyItem( this, ii.position, ii.object );
			}
			else if( newPos >= 0 )
			{
				ii.position = newPos;
			}
		}
		curItem = Math.max( 0, Math.min( curItem, count - 1 ) );
		populate();
		scrollTo( curItem * getWidth(), 0 );
		requestLayout();
	}

	private void populate()
	{
		if( adapter == null )
		{
			return;
		}
		int count = adapter.getCount();
		int first = Math.max( 0, curItem - 1 );
		int last = Math.min( count - 1, curItem + 1 );
		Iterator<ItemInfo> it = items.iterator();
		while( it.hasNext() )
		{
			ItemInfo ii = it.next();
			if( ii.position < first || ii.position > last )
			{
				it.remove();
				adapter.destroyItem( this, ii.position, ii.object );
			}
		}
		for( int pos = first; pos <= last; pos++ )
		{
			if( infoForPosition( pos ) == null )
			{
				ItemInfo ii = new ItemInfo();
				ii.position = pos;
				ii.object = adapter.instantiateItem( this, pos );
				items.add( ii );
			}
		}
	}

	private ItemInfo infoForPosition( int position )
	{
		for( ItemInfo ii : items )
		{
			if( ii.position == position )
			{
				return ii;
			}
		}
		return null;
	}

	private ItemInfo infoForChild( View child )
	{
		for( ItemInfo ii : items )
		{
			if( adapter.isViewFromObject( child, ii.object ) )
			{
				return ii;
			}
		}
		return null;
	}

	@Override
	protected void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
	{
		int width = MeasureSpec.getSize( widthMeasureSpec );
		int childWidthSpec = MeasureSpec.makeMeasureSpec( width - getPaddingLeft() - getPaddingRight(), MeasureSpec.EXACTLY );
		int heightMode = MeasureSpec.getMode( heightMeasureSpec );
		int childHeightSpec = heightMode == MeasureSpec.UNSPECIFIED ? heightMeasureSpec
				: MeasureSpec.makeMeasureSpec( MeasureSpec.getSize( heightMeasureSpec ) - getPaddingTop() - getPaddingBottom(),
						heightMode == MeasureSpec.EXACTLY ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST );
		int maxHeight = 0;
		for( int i = 0; i < getChildCount(); i++ )
		{
			View child = getChildAt( i );
			if( child.getVisibility() != GONE )
			{
				child.measure( childWidthSpec, childHeightSpec );
				maxHeight = Math.max( maxHeight, child.getMeasuredHeight() );
			}
		}
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize( heightMeasureSpec )
				: maxHeight + getPaddingTop() + getPaddingBottom();
		if( heightMode == MeasureSpec.AT_MOST )
		{
			height = Math.min( height, MeasureSpec.getSize( heightMeasureSpec ) );
		}
		setMeasuredDimension( width, height );
	}

	@Override
	protected void onLayout( boolean changed, int l, int t, int r, int b )
	{
		int width = r - l;
		for( int i = 0; i < getChildCount(); i++ )
		{
			View child = getChildAt( i );
			ItemInfo ii = adapter != null ? infoForChild( child ) : null;
			if( ii != null && child.getVisibility() != GONE )
			{
				int left = ii.position * width + getPaddingLeft();
				child.layout( left, getPaddingTop(), left + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight() );
			}
		}
		if( changed && scroller.isFinished() )
		{
			scrollTo( curItem * width, 0 );
		}
	}

	@Override
	public void computeScroll()
	{
		updater.onScrollUpdate();
	}

	/** Advances a running snap and reports the scroll position. */
	final void handleUpdate()
	{
		if( scroller.computeScrollOffset() )
		{
			scrollTo( scroller.getCurrX(), scroller.getCurrY() );
			postInvalidateOnAnimation();
		}
		else if( scrollState == SCROLL_STATE_SETTLING )
		{
			setScrollState( SCROLL_STATE_IDLE );
		}
	}

	@Override
	protected void onScrollChanged( int l, int t, int oldl, int oldt )
	{
		super.onScrollChanged( l, t, oldl, oldt );
		int width = getWidth();
		if( listener != null && width > 0 )
		{
			int position = l / width;
			int offsetPixels = l - position * width;
			listener.onPageScrolled( position, offsetPixels / (float) width, offsetPixels );
		}
	}

	private void setScrollState( int state )
	{
		if( scrollState != state )
		{
			scrollState = state;
			if( listener != null )
			{
				listener.onPageScrollStateChanged( state );
			}
		}
	}

	@Override
	public boolean onInterceptTouchEvent( MotionEvent ev )
	{
		switch( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				downX = lastX = ev.getX();
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				if( !dragging && Math.abs( ev.getX() - downX ) > touchSlop )
				{
					dragging = true;
					lastX = ev.getX();
					getParent().requestDisallowInterceptTouchEvent( true );
				}
				break;
			default:
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent( MotionEvent ev )
	{
		if( adapter == null || adapter.getCount() == 0 )
		{
			return false;
		}
		if( velocityTracker == null )
		{
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement( ev );
		switch( ev.getActionMasked() )
		{
			case MotionEvent.ACTION_DOWN:
				scroller.abortAnimation();
				downX = lastX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				if( !dragging && Math.abs( ev.getX() - downX ) > touchSlop )
				{
					dragging = true;
				}
				if( dragging )
				{
					setScrollState( SCROLL_STATE_DRAGGING );
					float maxX = (adapter.getCount() - 1) * getWidth();
					float x = Math.max( 0, Math.min( maxX, getScrollX() + lastX - ev.getX() ) );
					scrollTo( (int) x, 0 );
					populateAround( (int) x );
				}
				lastX = ev.getX();
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				if( dragging )
				{
					velocityTracker.computeCurrentVelocity( 1000 );
					float velocity = velocityTracker.getXVelocity();
					int width = Math.max( 1, getWidth() );
					int page = getScrollX() / width;
					float offset = (getScrollX() - page * width) / (float) width;
					int target = Math.abs( velocity ) > minFlingVelocity ? (velocity < 0 ? page + 1 : page)
							: Math.round( page + offset );
					setCurrentItem( target, true );
				}
				dragging = false;
				velocityTracker.recycle();
				velocityTracker = null;
				break;
			default:
				break;
		}
		return true;
	}

	/** Makes sure the page being dragged into view exists. */
	private void populateAround( int scrollX )
	{
		int width = getWidth();
		if( width > 0 && adapter != null )
		{
			int page = scrollX / width;
			if( page != curItem && page + 1 != curItem )
			{
				return;
			}
			if( infoForPosition( page ) == null || (page + 1 < adapter.getCount() && infoForPosition( page + 1 ) == null) )
			{
				populate();
				requestLayout();
			}
		}
	}
}
