/*
 * Abstract container whose children come only from a ViewDataSource adapter, never from direct add
 * or remove calls, which all throw. setAdapter hands the adapter the shared AdapterGridCallback as
 * its listener, reads its counts and requests layout. Each layout pass runs clearLayoutDirty,
 * which re-reads itemCount and calls the subclass's layoutItems; subclasses share firstIndex,
 * itemCount, the scrap cache and the offsets inherited from LayoutContainer. Attach registers the
 * listener and detach clears it. Optional start and end drawables are painted over the children at
 * the two ends of the layout axis while their flags are false, and each flag change is reported to
 * an ItemStateListener.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.iflytek.inputmethod.input.view.adapter.ItemStateListener;
import com.iflytek.inputmethod.input.view.adapter.ViewDataSource;

/**
 * 基于ViewDataSource，可以对元素进行扩展（缓存等机制）<br>
 * 该类继承自LayoutContainer，但不支持直接添加或移除Grid<br>
 * 子类需要实现layoutItems，当调用clearLayoutDirty的时候会触发layoutItems<br>
 *
 * @param <T> ViewDataSource
 */
public abstract class AdapterGrid<T extends ViewDataSource> extends LayoutContainer {
    /**adapter**/
    T adapter;
    /**监听器**/
    ItemStateListener listener;
    /**adapter刷新回调**/
    AdapterGridCallback callback;
    /**当初始化的时候，会引起第一次布局**/
    boolean initialized;
    /**第一个下标号**/
    int firstIndex;
    /**元素数量**/
    int itemCount;
    /**缓存**/
    ScrapCache itemCache;

    /**起始背景**/
    Drawable startDrawable;
    /**结束背景**/
    Drawable endDrawable;

    /**起始背景大小**/
    int startDrawableSize;
    /**结束背景大小**/
    int endDrawableSize;

    /**起始背景是否可见**/
    boolean startDrawableVisible;
    /**结束背景是否可见**/
    boolean endDrawableVisible;

    /**方向，0表示水平排列**/
    int orientation = 0;

    /**
     * @param context context
     */
    public AdapterGrid(Context context) {
        super(context);
        this.firstIndex = 0;
        this.itemCount = 0;
        // One callback is built per grid and reused for every adapter set later; it holds this
        // grid and writes its fields directly.
        this.callback = new AdapterGridCallback(this);
        this.itemCache = new ScrapCache();
        // Both flags start true, so draw paints neither edge drawable until updateStartDrawable or
        // updateEndDrawable clears them.
        this.startDrawableVisible = true;
        this.endDrawableVisible = true;
    }

    /**
     * 刷新
     */
    public final void refresh() {
        // With no children there is nothing to reset, but layout is still requested so that the
        // changed setting reaches the next layout.
        int childCount = getChildCount();
        if (childCount > 0) {
            reset();
        }
        requestLayout();
    }

    @Override
    public void clearLayoutDirty() {
        super.clearLayoutDirty();

        // The count is re-read on every layout pass, so layoutItems always sees the adapter's
        // current size, or 0 with no adapter. A larger count set earlier through setItemCount is
        // replaced here.
        itemCount = adapter == null ? 0 : adapter.getViewCount();
        layoutItems();
    }

    @Override
    public final void onAttached() {
        super.onAttached();
        // Without an adapter, attaching does nothing extra; with one, the listener is registered
        // again and the grid is marked initialized so that the requested layout is the first real
        // one.
        if (adapter != null) {
            adapter.setListener(callback);
            initialized = true;
            itemCount = adapter.getViewCount();
            requestLayout();
        }
    }

    @Override
    public void onDetached() {
        super.onDetached();
        // Scraps are dropped and the listener is cleared, so adapter refreshes stop reaching a
        // grid that is no longer attached.
        itemCache.clearScraps();
        if (adapter != null) {
            adapter.clearListener();
        }
    }

    /**
     * 设置adapter
     * @param adapter adapter
     */
    public void setAdapter(T adapter) {
        // The old adapter's listener is cleared first, so it can no longer trigger layouts on this
        // grid after the swap.
        if (this.adapter != null) {
            this.adapter.clearListener();
        }

        // Children, firstIndex, offsets and edge flags are reset and cached grids are discarded
        // before the new adapter is stored, so nothing built by the old adapter is reused.
        reset();
        itemCache.clearScraps();

        this.adapter = adapter;
        if (this.adapter != null) {
            this.adapter.setListener(callback);
            itemCount = this.adapter.getViewCount();
            // The scrap cache is sized from getItemCount, the number of grid types, while
            // itemCount takes getViewCount, the number of views.
            itemCache.setGridTypeCount(this.adapter.getItemCount());
        }

        requestLayout();
    }

    /**
     * 重置
     */
    protected void reset() {
        detachAll();
        firstIndex = 0;
        initialized = false;
        offsetX = 0;
        offsetY = 0;
        // Passing force=false means the listener hears about an edge only if its flag was false
        // before the reset.
        updateStartDrawable(true, false);
        updateEndDrawable(true, false);
    }

    /**
     * 获得adapter
     * @return adapter
     */
    public T getAdapter() {
        return adapter;
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
        // Every bounds change requests a layout; the old and new bounds are not compared.
        requestLayout();
    }

    /**
     * 设置开始背景图片
     * @param startDrawable startDrawable
     */
    public final void setStartDrawable(Drawable startDrawable) {
        // The stored size is measured along the layout axis: intrinsic width when orientation is 0
        // (horizontal), intrinsic height otherwise. The drawable must be non-null.
        if (orientation == 0) {
            applyStartDrawable(startDrawable, startDrawable.getIntrinsicWidth());
        } else {
            applyStartDrawable(startDrawable, startDrawable.getIntrinsicHeight());
        }
    }

    /**
     * 设置末尾图片
     * @param endDrawable endDrawable
     */
    public final void setEndDrawable(Drawable endDrawable) {
        if (orientation == 0) {
            applyEndDrawable(endDrawable, endDrawable.getIntrinsicWidth());
        } else {
            applyEndDrawable(endDrawable, endDrawable.getIntrinsicHeight());
        }
    }

    /**
     * @param startDrawable startDrawable
     * @param size size
     */
    private void applyStartDrawable(Drawable startDrawable, int size) {
        this.startDrawable = startDrawable;
        startDrawableSize = size;
        // draw paints the drawable only while the flag is false, so a redraw is needed only in
        // that case.
        if (!startDrawableVisible) {
            invalidate();
        }
    }

    /**
     * @param endDrawable endDrawable
     * @param size size
     */
    private void applyEndDrawable(Drawable endDrawable, int size) {
        this.endDrawable = endDrawable;
        endDrawableSize = size;
        if (!endDrawableVisible) {
            invalidate();
        }
    }

    /**
     * 设置监听器
     * @param listener listener
     */
    public final void setOnChangeListener(ItemStateListener listener) {
        // Forcing both updates makes a newly set listener receive the current state of both edges
        // right away, without changing either flag.
        this.listener = listener;
        updateStartDrawable(startDrawableVisible, true);
        updateEndDrawable(endDrawableVisible, true);
    }

    /**
     * @param visible 是否可见
     * @param force force
     */
    protected final void updateStartDrawable(boolean visible, boolean force) {
        // Runs on a real change, or always when force is true, which re-announces an unchanged
        // state.
        if (startDrawableVisible != visible || force) {
            startDrawableVisible = visible;

            if (startDrawable != null) {
                if (getOrientation() == 0) {
                    // The dirty strip is the first startDrawableSize pixels along the axis and
                    // spans the full cross extent.
                    invalidateRect(left, top, left + startDrawableSize, top + height);
                } else {
                    invalidateRect(left, top, left + width, top + startDrawableSize);
                }
            }

            if (listener != null) {
                if (getOrientation() == 0) {
                    // Codes sent to the listener: 0 for the start edge when horizontal, 1 when
                    // vertical; the end edge uses 2 and 3.
                    listener.onItemStateChanged(this, 0, startDrawableVisible);
                } else {
                    listener.onItemStateChanged(this, 1, startDrawableVisible);
                }
            }
        }
    }

    /**
     * @param visible 是否可见
     * @param force force
     */
    protected final void updateEndDrawable(boolean visible, boolean force) {
        if (endDrawableVisible != visible || force) {
            endDrawableVisible = visible;

            if (endDrawable != null) {
                if (getOrientation() == 0) {
                    // The end strip sits at the far edge; for example, left 0, width 300 and size
                    // 20 give x 280 to 300.
                    invalidateRect(left + width - endDrawableSize, top, left + width, top + height);
                } else {
                    invalidateRect(left, top + height - endDrawableSize, left + width, top + height);
                }
            }

            if (listener != null) {
                if (getOrientation() == 0) {
                    listener.onItemStateChanged(this, 2, endDrawableVisible);
                } else {
                    listener.onItemStateChanged(this, 3, endDrawableVisible);
                }
            }
        }
    }

    @Override
    public final void draw(Canvas canvas) {
        super.draw(canvas);

        // Painted after the children, so the drawable covers them. Its bounds are set on every
        // frame from the current position and size.
        if (!startDrawableVisible && startDrawable != null && startDrawableSize > 0) {
            if (getOrientation() == 0) {
                startDrawable.setBounds(left, top, left + startDrawableSize, top + height);
            } else {
                startDrawable.setBounds(left, top, left + width, top + startDrawableSize);
            }
            startDrawable.draw(canvas);
        }
        if (!endDrawableVisible && endDrawable != null && endDrawableSize > 0) {
            if (getOrientation() == 0) {
                endDrawable.setBounds(left + width - endDrawableSize, top, left + width, top + height);
            } else {
                endDrawable.setBounds(left, top + height - endDrawableSize, left + width, top + height);
            }
            endDrawable.draw(canvas);
        }
    }

    /**
     * @return itemCount
     */
    public final int getItemCount() {
        return itemCount;
    }

    /**
     * {@hide}
     */
    protected void onDataSetChanged() {
    }

    /**
     * @return firstIndex
     */
    public final int getFirstIndex() {
        return firstIndex;
    }

    /**
     * @return lastIndex
     */
    public final int getLastIndex() {
        // With 5 children starting at index 10 the result is 14; with no children it is firstIndex
        // - 1.
        return firstIndex + getChildCount() - 1;
    }

    /**
     * @param index 下标
     * @return Object
     */
    public final Object getItem(int index) {
        // A negative index returns null without asking the adapter; indexes past the count are
        // passed to the adapter unchanged.
        return getAdapter() != null && index >= 0 ? adapter.getItem(index) : null;
    }

    /**
     * @return 布局方向
     */
    public int getOrientation() {
        return orientation;
    }

    /**
     * {@hide}
     */
    public abstract void layoutItems();

    /**
     * 设置元素个数，新的个数必须大于原来的个数
     * @param count 个数
     */
    public void setItemCount(int count) {
        // Only a strict increase is accepted: with itemCount 10, passing 10 or less throws.
        if (itemCount < count) {
            itemCount = count;
        } else {
            throw new IllegalArgumentException("the new item count is less than before, before: "
                    + itemCount + ", new: " + count);
        }
    }

    /**
     * 添加Grid
     * @param child grid
     */
    @Override
    @Deprecated
    public final void addChild(Grid child) {
        // Children are produced only by layoutItems, so each direct add, insert or remove override
        // throws UnsupportedOperationException.
        throw new UnsupportedOperationException("addGrid(Grid) is not supported in AdapterGrid");
    }

    /**
     * 添加Grid
     * @param child grid
     * @param index index
     */
    @Override
    @Deprecated
    public final void insertChild(Grid child, int index) {
        throw new UnsupportedOperationException("addGrid(Grid,int) is not supported in AdapterGrid");
    }

    /**
     * 清空Grid
     */
    @Override
    @Deprecated
    public final void removeAllChildren() {
        throw new UnsupportedOperationException("removeAllGrids() is not supported in AdapterGrid");
    }

    /**
     * 移除Grid
     * @param child grid
     */
    @Override
    @Deprecated
    public final void removeChild(Grid child) {
        throw new UnsupportedOperationException("removeGrid(Grid) is not supported in AdapterGrid");
    }

    /**
     * 移除Grid
     * @param start 开始下标
     * @param end 结束下标
     */
    @Override
    @Deprecated
    public final void removeRange(int start, int end) {
        throw new UnsupportedOperationException("removeGrids(int) is not supported in AdapterGrid");
    }

}
