package com.iflytek.support.v4.view;

/** Page-change listener of a {@link ViewPager}, under its short method names. */
public interface ab
{
	/** onPageScrolled */
	default void a( int position, float offset, int offsetPixels )
	{
	}

	/** onPageScrollStateChanged */
	default void b( int state )
	{
	}

	/** onPageSelected */
	default void c( int position )
	{
	}
}
