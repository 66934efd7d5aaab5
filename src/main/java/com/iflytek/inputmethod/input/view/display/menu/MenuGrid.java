/*
 * Paged grid of menu cells that owns its MenuCellAdapter. It holds the scale, icon size, top
 * margin and state colors that the adapter and its load callbacks read when styling and laying out
 * cells. The constructor derives padding and gaps from dimension resources, enlarged by 1.5 when
 * DistanceLimit is enabled, and sizes icons from the screen's shorter side.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import android.content.Context;
import android.content.res.Resources;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.inputmethod.input.view.drawable.DrawableWrapper;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.input.view.grid.PagedGrid;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;
import com.iflytek.inputmethod.smartisan.R;

/**
 * 菜单面板的分页视图，用来显示各个分页的图标。
 */
public final class MenuGrid extends PagedGrid<MenuCellAdapter> {
	/**
	 * When null, CellDrawableCallback falls back to a fixed text color.
	 */
	SparseStateDrawable stateDrawable;
	/**
	 * Updated by onScaled and read by both cell callbacks when scaling text and top icons.
	 */
	float scale = 1F;
	float iconScale;
	int topMargin;
	int iconSize;

	public MenuGrid(Context context) {
		super(context);
		setAdapter(new MenuCellAdapter(this));

		float density = 1.F;
		Resources res = this.context.getResources();
		if (DistanceLimit.getInstance(this.context).isEnabled()) {
			density *= 1.5F;
		}
		// For example, a 6-pixel DIP_3 with the 1.5 factor gives pad 9 and a padding of 36 on each
		// side.
		int pad = (int) (res.getDimension(R.dimen.DIP_3) * density);
		setPadding(pad * 4, pad * 4, pad * 4, pad * 4);

		// The vertical gap is three times the scaled DIP_6 value, truncated to an int before
		// multiplying.
		int space = (int) (res.getDimension(R.dimen.DIP_6) * density) * 3;
		setVerticalGap(space);
		space = (int) (res.getDimension(R.dimen.DIP_5) * density);
		setHorizontalGap(space);
		topMargin = pad;

		// 图标尺寸按屏幕短边缩放
		int[] widthAndHeight = new int[2];
		DeviceUtils.getScreenSize(context, widthAndHeight);
		int width = (widthAndHeight[0] > widthAndHeight[1] ? widthAndHeight[1]
				: widthAndHeight[0]);
		// Icons get 40 units per 480 of the short side, so a short side of 1080 pixels gives an
		// iconSize of 90.
		iconSize = (int) (width / 480F * 40);

		DrawableWrapper defaultLogo = new DrawableWrapper(this.context, R.drawable.def_logo);
		getAdapter().setDefaultDrawable(defaultLogo);
	}

	@Override
	public final void onScaled(float scale) {
		super.onScaled(scale);
		this.scale = scale;
	}

	public final void setIconScale(float iconScale) {
		this.iconScale = iconScale;
	}

	public final void setStateDrawable(SparseStateDrawable stateDrawable) {
		this.stateDrawable = stateDrawable;
	}
}
