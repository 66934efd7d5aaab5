package com.iflytek.support.gallery;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import com.iflytek.inputmethod.ResourceStyleables;

/** A horizontal gallery that reports selection changes and item clicks by position. */
public class EcoGallery extends Gallery
{
	private OnSelectionChangeListener selectionListener;
	private GalleryItemClickListener itemClickListener;

	public EcoGallery( Context context )
	{
		this( context, null );
	}

	public EcoGallery( Context context, AttributeSet attrs )
	{
		this( context, attrs, android.R.attr.galleryStyle );
	}

	public EcoGallery( Context context, AttributeSet attrs, int defStyle )
	{
		super( context, attrs, defStyle );
		if( attrs != null )
		{
			TypedArray a = context.obtainStyledAttributes( attrs, ResourceStyleables.EcoGallery, defStyle, 0 );
			int gravity = a.getInt( ResourceStyleables.EcoGallery_gravity, -1 );
			if( gravity >= 0 )
			{
				setGravity( gravity );
			}
			int duration = a.getInt( ResourceStyleables.EcoGallery_animationDuration, -1 );
			if( duration > 0 )
			{
				setAnimationDuration( duration );
			}
			setSpacing( a.getDimensionPixelOffset( ResourceStyleables.EcoGallery_spacing, 0 ) );
			setUnselectedAlpha( a.getFloat( ResourceStyleables.EcoGallery_unselectedAlpha, 0.5f ) );
			a.recycle();
		}
		setOnItemSelectedListener( new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected( AdapterView<?> parent, View view, int position, long id )
			{
				if( selectionListener != null )
				{
					selectionListener.onSelectionChanged( position );
				}
			}

			@Override
			public void onNothingSelected( AdapterView<?> parent )
			{
			}
		} );
		setOnItemClickListener( new OnItemClickListener()
		{
			@Override
			public void onItemClick( AdapterView<?> parent, View view, int position, long id )
			{
				if( itemClickListener != null )
				{
					itemClickListener.onGalleryItemClick( position );
				}
			}
		} );
	}

	public void setGalleryAdapter( BaseAdapter adapter )
	{
		setAdapter( adapter );
	}

	public BaseAdapter getGalleryAdapter()
	{
		return (BaseAdapter) getAdapter();
	}

	public int getSelectedPosition()
	{
		return getSelectedItemPosition();
	}

	public void showFirstItem()
	{
		setSelection( 0 );
	}

	public void setOnSelectionChangeListener( OnSelectionChangeListener listener )
	{
		selectionListener = listener;
	}

	public void setGalleryItemClickListener( GalleryItemClickListener listener )
	{
		itemClickListener = listener;
	}
}
