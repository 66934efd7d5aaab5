package com.iflytek.support.v4.view;

/** Called by EmoticonGridView when a cell is pressed; the platform needs nothing done at that point. */
public final class u
{
	public static void a()
	{
	}
}
