/*
 * Holds a left and a right GridGroup as plain fields rather than children, together with layout
 * settings (bounds rectangle, gravity, spacing, scale, data source) that other code reads back.
 * State lookup, background alpha and scale changes are passed on to both halves. The initial size
 * is cached whenever the initial bounds are set. All the child-mutation methods throw.
 */
package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.grid.LayoutContainer;
import com.iflytek.inputmethod.service.data.source.DataSource;

/**
 * 左右两个键盘区域的布局容器
 */
public final class LayoutArea extends LayoutContainer
{
	private GridGroup leftArea;
	private GridGroup rightArea;
	/**
	 * Set by copyInitBoundsFrom and initBounds and returned by getWidth2 and getHeight2; for
	 * example, initBounds(10, 20, 110, 70) stores 100 by 50.
	 */
	private int cachedWidth;
	private int cachedHeight;
	private Rect bounds;
	private int gravity;
	private boolean visible;
	private int spacing;
	private DataSource dataSource;
	/**
	 * These start at 1 and hold the factors of the last scaleBounds call.
	 */
	private float scaleX = 1.0f;
	private float scaleY = 1.0f;

	public LayoutArea(Context context)
	{
		super(context);
	}

	/**
	 * @param visible
	 *            the visible to set
	 */
	public void setVisible(boolean visible)
	{
		this.visible = visible;
	}

	@Override
	public void copyInitBoundsFrom(Grid other)
	{
		super.copyInitBoundsFrom(other);
		cachedWidth = other.getWidth();
		cachedHeight = other.getHeight();
	}

	@Override
	public void initBounds(int left, int top, int right, int bottom)
	{
		super.initBounds(left, top, right, bottom);
		cachedWidth = right - left;
		cachedHeight = bottom - top;
	}

	/**
	 * @return the scaleX
	 */
	public float getScaleX()
	{
		return scaleX;
	}

	/**
	 * @return the scaleY
	 */
	public float getScaleY()
	{
		return scaleY;
	}

	public int getWidth2()
	{
		return cachedWidth;
	}

	public int getHeight2()
	{
		return cachedHeight;
	}

	/**
	 * @param bounds
	 *            the bounds to set
	 */
	public void setBounds(Rect bounds)
	{
		this.bounds = bounds;
	}

	/**
	 * @return the bounds
	 */
	public Rect getBounds()
	{
		return bounds;
	}

	/**
	 * @param gravity
	 *            the gravity to set
	 */
	public void setGravity(int gravity)
	{
		this.gravity = gravity;
	}

	/**
	 * @return the gravity
	 */
	public int getGravity()
	{
		return gravity;
	}

	public void setLeftArea(GridGroup area)
	{
		leftArea = area;
	}

	public void setRightArea(GridGroup area)
	{
		rightArea = area;
	}

	public GridGroup getLeftArea()
	{
		return leftArea;
	}

	public GridGroup getRightArea()
	{
		return rightArea;
	}

	@Override
	public Grid findByState(int state)
	{
		Grid grid;
		// The left half is searched first, so when both halves hold the same state the left grid
		// is returned.
		if (leftArea != null && (grid = leftArea.findByState(state)) != null)
		{
			return grid;
		}
		else if (rightArea != null && (grid = rightArea.findByState(state)) != null)
		{
			return grid;
		}
		return null;
	}

	@Override
	public void setBackgroundAlpha(int alpha)
	{
		// Alpha goes only to the halves; this container's own background is not changed through
		// the superclass.
		if (leftArea != null)
		{
			leftArea.setBackgroundAlpha(alpha);
		}
		if (rightArea != null)
		{
			rightArea.setBackgroundAlpha(alpha);
		}
	}

	@Override
	@Deprecated
	public void addChild(Grid view)
	{
		throw new UnsupportedOperationException("addGrid(Grid) is not supported in LayoutArea");
	}

	@Override
	@Deprecated
	public void insertChild(Grid view, int index)
	{
		throw new UnsupportedOperationException("addGrid(Grid,int) is not supported in LayoutArea");
	}

	@Override
	@Deprecated
	public void removeAllChildren()
	{
		throw new UnsupportedOperationException("removeAllGrids() is not supported in LayoutArea");
	}

	@Override
	@Deprecated
	public void removeChild(Grid view)
	{
		throw new UnsupportedOperationException("removeGrid(Grid) is not supported in LayoutArea");
	}

	@Override
	@Deprecated
	public void removeRange(int start, int length)
	{
		throw new UnsupportedOperationException("removeGrids(int, int) is not supported in LayoutArea");
	}

	@Override
	public void onScaled(float scaleY)
	{
		// Only scaleY is passed on to the halves.
		if (leftArea != null)
		{
			leftArea.onScaled(scaleY);
		}
		if (rightArea != null)
		{
			rightArea.onScaled(scaleY);
		}
	}

	@Override
	public void scaleBounds(float scaleX, float scaleY)
	{
		// The factors are stored after the superclass has scaled, for getScaleX and getScaleY.
		super.scaleBounds(scaleX, scaleY);
		this.scaleX = scaleX;
		this.scaleY = scaleY;
	}

	/**
	 * @return the spacing
	 */
	public int getSpacing()
	{
		return spacing;
	}

	/**
	 * @param spacing
	 *            the spacing to set
	 */
	public void setSpacing(int spacing)
	{
		this.spacing = spacing;
	}

	public DataSource getDataSource()
	{
		return dataSource;
	}

	public void setBackground2(DataSource dataSource)
	{
		this.dataSource = dataSource;
	}
}
