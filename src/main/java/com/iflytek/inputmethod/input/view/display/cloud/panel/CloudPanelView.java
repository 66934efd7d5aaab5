/*
 * Switches a cloud popup between its waiting image and its text result. A DrawerPair built from
 * the theme grid and display state gives a waiting item to the image view and a scrolling item to
 * the text view. setMode refreshes the matching item, shows one child and hides the other, then
 * sets the panel and that child to the child's reported size and records it in size. Touches reach
 * the text view only in success mode.
 */
package com.iflytek.inputmethod.input.view.display.cloud.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.cloud.result.DisplayState;
import com.iflytek.inputmethod.input.view.display.cloud.result.DrawerPair;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.input.view.grid.ThemedBackgroundGrid;
import com.iflytek.inputmethod.service.smart.candidate.AssociationState;

public final class CloudPanelView extends LayoutContainer
{
	private int mode;
	private int[] size;
	private CloudImageView imageView;
	private CloudTextView textView;
	private DrawerPair controller;
	
	public CloudPanelView(Context context, DisplayState host, ThemedBackgroundGrid grid)
	{
		super(context);

		this.controller = new DrawerPair(this.context, grid, host);
		
		this.imageView = new CloudImageView(context, controller.getPrimary());
		this.textView = new CloudTextView(context, controller.getSecondary());
		
		addChild(this.imageView);
		addChild(this.textView);
		this.size = new int[2];
	}
	
	/**
	 * Modes other than SUCCESS and REQUESTING only store the mode and leave visibility, bounds and
	 * size as they were.
	 */
	public final void setMode(int mode)
	{
		this.mode = mode;
		if(this.mode == AssociationState.SUCCESS)
		{
			// The refresh must come before reading the text view's size, because that size is
			// built from the item's size array, which refresh updates.
			this.controller.getSecondary().refresh();
			this.imageView.setVisibility(View.GONE);
			this.textView.setVisibility(View.VISIBLE);
			int textWidth = this.textView.getWidth();
			int textHeight = this.textView.getHeight();
			setBounds(0,0, textWidth,textHeight);
			this.size[0] = textWidth;
			this.size[1] = textHeight;
			this.textView.setBounds(0,0, textWidth ,textHeight);			
		}else if(this.mode == AssociationState.REQUESTING)
		{
			// The waiting item is refreshed the same way, though the image view's size comes from
			// its drawable's intrinsic size.
			this.controller.getPrimary().refresh();
			this.imageView.setVisibility(View.VISIBLE);
			this.textView.setVisibility(View.GONE);
			int width = this.imageView.getWidth();
			int height = this.imageView.getHeight();
			setBounds(0,0,width,height);
			this.size[0] = width;
			this.size[1] = height;
			this.imageView.setBounds(0,0,width,height);
		}
	}
	
	/**
	 * 通知云窗处于切换夜间模式中
	 */
	public final void setNightMode(boolean isNightMode)
	{
		DebugLog.e(getClass().getSimpleName(), "当前是夜间模式吗：" + isNightMode);
		DebugLog.e(this.textView.getClass().getSimpleName(), "当前是夜间模式吗：" + isNightMode);
		// The night mode flag is passed to the text renderer as its highlight state, and then both
		// the text view and the panel are redrawn.
		this.textView.renderer.setHighlighted(isNightMode);
		this.textView.invalidate();
		this.invalidate();
	}
	
	public final int[] getSize()
	{
		// Returns the live array that setMode changes in place.
		return this.size;
	}
	
	public final void dispatchTouch(MotionEvent event)
	{
		
		if(this.mode == AssociationState.SUCCESS)
		{
			this.textView.handleTouch(event);
		}
	}
}
