/*
 * Base layout for carousel cards: the show and recycle hooks do nothing by default, and detach
 * sets the destroyed flag that subclasses check before touching views.
 */
package com.iflytek.inputmethod.setting.view.operation.card.carousel;

import android.content.Context;
import android.widget.LinearLayout;

public abstract class BaseCardView extends LinearLayout implements CardLifecycle
{

	protected boolean destroyed;

	public BaseCardView(Context context)
	{
		super(context);
	}

	@Override
	public void onShow()
	{

	}

	@Override
	public void onRecycle()
	{

	}

	@Override
	public void onDetach()
	{
		destroyed = true;
	}

}
