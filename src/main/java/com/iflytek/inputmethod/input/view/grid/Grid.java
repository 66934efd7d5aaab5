/*
 * Base node of a lightweight tree of rectangles drawn onto a shared Canvas. It keeps its own
 * bounds, an initial rectangle used for scaling, visibility, a state value, a background and
 * listeners. Repaint requests never draw directly: they go up through the parent's onInvalidate,
 * and only after setParent has given it a parent and attachToWindow has given it a host window. A
 * bounds change runs onBoundsChanged, then the window's layoutChanged, then repaints the union of
 * the old and new areas. tempRect, strokePaint and mainHandler are static and shared by every
 * instance, so their contents are valid only until the next use.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.view.display.common.StateArrays;
import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.config.VisibilityMapper;
import com.iflytek.inputmethod.input.view.adapter.TouchEventListener;
import com.iflytek.inputmethod.input.view.adapter.ViewActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 级别最低的抽象View，不直接负责内容的显示，及类似View类的基类
 */
public class Grid
{
    public Context               context;  
    public static boolean        debugDraw       = false;
    public static boolean        enabled         = true;

     static final List<Grid> gridPool        = new ArrayList<>(5);
    
    protected int                viewType;

    
    /** 当前的Grid状态值 */
    protected int                state;
    /**
     * Created when the class is initialised, so it is bound to the Looper of that thread;
     * GridFlipper posts its FlipRunnable here.
     */
    public static final Handler  mainHandler     = new Handler();

    /** 内部共用的临时BOUND */
    public static final Rect     tempRect        = new Rect();
    /**
     * Sentinel for "no initial bounds yet". initBounds allocates its own Rect before writing, so
     * this shared object is never modified.
     */
    protected final static Rect  emptyRect       = new Rect();
    
    /** 缓存的Point */
    protected Point              offset;
  
    /** 当前实际BOUND */
    protected int left, top, width, height;
    
    protected Rect initBounds    = emptyRect;
    
    protected int visibility;
    
    public CandidateView background;
    
    /**
     * Created lazily by obtainPaint and shared by all grids.
     */
    protected static Paint strokePaint;
    
    public TouchEventListener touchListener;
    
    public ViewActionListener gridListener;
    
    /**
     * setXCoords and setYCoords store the caller's array itself, not a copy, so later writes by
     * the caller are seen here.
     */
    protected int[] xCoords;
    protected int[] yCoords;
    
    
    /** 记录的Tag标记 */
    protected Object tag;
    
    /** 父节点，仅在加入到父Grid中才赋值 */
     GridParent parentGrid;
    
    /** 所属的宿主窗口 */
     GridLayoutHelper window;
    
    /** 辅助节点 */
    protected GridDependencies accessibilityNode;
    
    protected ItemCounter owner;
    
    public Grid(Context context)
    {
        super();
        
        this.context = context;
        
        // New grids start VISIBLE, so once attached their repaint requests reach the parent.
        visibility = View.VISIBLE;
    }
    
    /**
     * 取自己的所有者
     */
    protected final ItemCounter getOwner(){
        return owner;
    }

    public final void setGridListener(ViewActionListener actionListener){
    	this.gridListener = actionListener;
    }
    
    public final TouchEventListener getTouchListener(){
    	return touchListener;
    }

    public final void setTouchListener(TouchEventListener touchListener){
    	this.touchListener = touchListener;
    }
    
    /**
     * 取共用的描边画笔，并设置颜色
     */
    public static Paint obtainPaint(int color)
    {
        // The paint is created once with a 1 px non-antialiased stroke. Each call only overwrites
        // the colour, so a caller must use the returned paint before the next obtainPaint call.
        if(strokePaint == null)
        {
            strokePaint = new Paint();
            strokePaint.setAntiAlias(false);
            strokePaint.setStyle(Paint.Style.STROKE);
            strokePaint.setStrokeWidth(1f);
        }
        strokePaint.setColor(color);
        return strokePaint;
    }
    public final void setXCoords(int[] coords)
    {
        xCoords = coords;
    }

    public final void setState(int state){
        this.state = state;
    }
    
    public final int getState(){
        return state;
    }
    
    public final int[] getXCoords()
    {
        return xCoords;
    }

    public final void setYCoords(int[] coords)
    {
        yCoords = coords;
    }
    
    public final int[] getYCoords()
    {
        return yCoords;
    }

    public final int getViewType()
    {
        return viewType;
    }
    
    public final void setViewType(int viewType)
    {
        this.viewType = viewType;
    }
    
    public final void setTag(Object tag)
    {
        this.tag = tag;
    }
    
    public final Object getTag()
    {
        return tag;
    }
    
    /**
     * 根据View的状态值查找，状态值相同时返回自身，否则返回null
     */
    public Grid findByState(int state)
    {
        // Leaf version. With a single node, a lookup by state can only match this grid itself.
        return this.state == state ? this : null;
    }
    
    /**
     * 设置view的初始位置信息，缩放时以此为基准
     */
    public void initBounds(int left, int top, int right, int bottom)
    {
        // Rejects inverted rectangles; a zero-width or zero-height rectangle is accepted.
        if (right < left || bottom < top)
        {
            throw new IllegalArgumentException("initBound error :\t" + left + ", " + top + ", " + right + ", " + bottom);
        }
        
        // Swap the shared sentinel for a private Rect on first use, so the field writes below
        // never touch emptyRect.
        if(initBounds == emptyRect)
        {
            initBounds = new Rect();
        }
        this.initBounds.left = left;
        this.initBounds.top = top;
        this.initBounds.right = right;
        this.initBounds.bottom = bottom;
    }

    
    /**
     * 设置Grid的区域，区域变化时通知并刷新新旧区域的并集
     */
    public void setBounds(int left, int top, int right,
            int bottom)
    {
        // Same check as initBounds; right == left is allowed and gives width 0.
        if (right < left || bottom < top)
        {
            throw new IllegalArgumentException("setBound error :\t" + left + ", " + top + ", " + right + ", " + bottom);
        }
        
        // Capture the old edges before overwriting, because width and height are replaced next and
        // the old right and bottom could not be rebuilt.
        int oldLeft = this.left, oldTop = this.top, oldRight = this.left
                + this.width, oldBottom = this.top + this.height;
        
        this.left = left;
        this.top = top;
        this.width = right - left;
        this.height = bottom - top;
        
        // Unchanged bounds fire no hooks and no repaint. The new values are already stored, so
        // onBoundsChanged and layoutChanged see the new rectangle through the getters.
        if (oldLeft != left || oldTop != top || oldRight != right
                || oldBottom != bottom)
        {
            onBoundsChanged(oldLeft, oldTop, oldRight, oldBottom);
            
            if(window != null)
            {
                window.layoutChanged(this, oldLeft, oldTop, oldRight, oldBottom);
            }
            
            // Repaint the union so both the vacated and the newly covered area are redrawn.
            // Example: old (0,0,100,50), new (20,0,120,50) gives the refresh rect (0,0,120,50).
            int refreshBoundLeft = oldLeft >= left ? left : oldLeft;
            int refreshBoundTop = oldTop >= top ? top : oldTop;
            int refreshBoundRight = oldRight <= right ? right : oldRight;
            int refreshBoundBottom = oldBottom <= bottom ? bottom : oldBottom;
            
            invalidateRect(refreshBoundLeft, refreshBoundTop, refreshBoundRight,
                    refreshBoundBottom);
        }
    }
    
    /**
     * 按偏移量移动Grid的区域
     */
    public void offsetBy(int dx, int dy){
        // Passes the current width and height again, so the size is kept and only the position
        // moves.
        setBounds(left + dx, top + dy, left + dx + width, top + dy + height);
    }
    
    /**
     * 按偏移量移动Grid的区域
     */
    public void translateBy(int offsetX, int offsetY)
    {
    	offsetBy(offsetX, offsetY);
    }
    
    public final void setOffset(int offsetX, int offsetY)
    {
        // The Point is allocated only on the first call; getOffsetX and getOffsetY report 0 until
        // then.
        if(offset == null)
        {
            offset = new Point();
        }
        offset.x = offsetX;
        offset.y = offsetY;
    }
    
    public final int getOffsetX(){
        return offset == null ? 0 : offset.x;
    }

    public final int getOffsetY(){
        return offset == null ? 0 : offset.y;
    }

    /**
     * view的区域发生变化了
     * 
     * @param oldLeft
     * @param oldTop
     * @param oldRight
     * @param oldBottom
     */
    public void onBoundsChanged(int oldLeft, int oldTop, int oldRight,
            int oldBottom)
    {
        
    }
    
    /**
     * 取Grid的起始点X坐标
     */
    public final int getLeft()
    {
        return left;
    }
    
    /**
     * 取Grid的起始点Y坐标
     */
    public final int getTop()
    {
        return top;
    }
    
    /**
     * 取当前绘制的X方向偏移
     * 
     * @return 当无父Grid时返回当前左边，否则加上偏移
     */
    public final int getAbsoluteLeft()
    {
        // Adds the value from the parent's getAbsoluteOffsetX rather than the parent's left edge.
        return parentGrid == null ? left : left + parentGrid.getAbsoluteOffsetX();
    }

    /**
     * 取当前绘制的Y方向偏移
     * 
     * @return 当无父Grid时返回当前上边，否则加上偏移
     */
    public final int getAbsoluteTop()
    {
        return parentGrid == null ? top : top + parentGrid.getAbsoluteOffsetY();
    }
    
    /**
     * 取Grid的结束点X坐标
     */
    public final int getRight()
    {
        return left + width;
    }
    
    /**
     * 取Grid的结束点Y坐标
     */
    public final int getBottom()
    {
        return top + height;
    }
    
    /**
     * 取现在的View的显示宽度
     */
    public int getWidth()
    {
        return width;
    }
    
    /**
     * 取现在的View的显示高度
     */
    public int getHeight()
    {
        return height;
    }
    
    /**
     * 取现在的View的绘制区
     */
    public final Rect getBoundsInto(Rect bound)
    {
        bound.set(left, top, left + width, top + height);
        return bound;
    }
    
    /**
     * 从其他Grid复制当前绘制区域
     */
    public final void copyBoundsFrom(Grid grid)
    {
        setBounds(grid.left, grid.top, grid.left + grid.width, grid.top
                + grid.height);
    }
    
    /**
     * 从其他Grid复制初始区域
     */
    public void copyInitBoundsFrom(Grid grid){
        initBounds(grid.initBounds.left, grid.initBounds.top, grid.initBounds.right, grid.initBounds.bottom);
    }
    
    /**
     * 取当前的显示Visibility
     */
    public final int getVisibility()
    {
        return visibility;
    }
    
    /**
     * 设置Grid的可视性
     * 
     * @param visibility
     */
    public final void setVisibility(int visibility)
    {
        // Setting the same value again does nothing.
        if (this.visibility != visibility)
        {
            this.visibility = visibility;
            // Passes visibleChanged = true so the area is repainted even when the new value hides
            // the grid. Without it, notifyParentBounds would skip non-VISIBLE grids and the old
            // pixels would stay. onVisibilityChanged is not called here.
            notifyParentBounds(left, top, left + width, top + height, true);
            if(gridListener != null){
            	gridListener.onItemRemoved(this);
            }
        }
    }

    /**
     * 可视性为VISIBLE时返回true
     */
    public final boolean isEnabled()
    {
        // INVISIBLE and GONE both count as disabled.
        return visibility == View.VISIBLE;
    }
    
    /**
     * 取宿主窗口的可视性，无窗口时返回GONE
     */
    public final int getWindowVisibility2()
    {   
        // The host's window visibility goes through VisibilityMapper.normalizeVisibility before it
        // is returned.
        return window == null ? View.GONE : VisibilityMapper.normalizeVisibility(window.getView().getWindowVisibility());
    }
    
    /**
     * 设置Grid的背景Drawable
     * 
     * @param bg
     */
    public void setBackground(CandidateView bg)
    {
        // Compared by reference: passing the same object again does not repaint, even if its
        // contents changed.
        if (background != bg)
        {
            background = bg;
            invalidate();
        }
    }
    
    /**
     * 取Grid的背景Drawable
     */
    public CandidateView getBackground()
    {
        return background;
    }
    
    /**
     * 绘制当前View,每个Grid要自己负责绘制背景以实现接口
     * 
     * @param canvas
     */
    public void draw(Canvas canvas)
    {
        drawBackground(canvas);
    }

    /**
     * 以默认状态将背景绘制到当前区域
     */
    protected void drawBackground(Canvas canvas)
    {
        // The drawable's bounds are reset to the current rectangle on every draw, so changes from
        // setBounds or scaleBounds take effect without extra calls.
        if(background != null){
            background.setBounds(left, top, left + width, top + height);
            // Stateful backgrounds are always drawn in StateArrays.STATE_0, whatever this grid's
            // own state field holds.
            if(background.isStateful())
            {
                background.setState(StateArrays.STATE_0);
            }
            background.draw(canvas);
        }
    }
    
    
    /**
     * 交给触摸监听处理，无监听时返回false
     */
    public boolean onTouchEvent(MotionEvent ev){
    	// Short-circuits, so the listener is only called when one is set.
    	return touchListener != null && touchListener.onTouchEvent(this, ev);
    }
    
    /**
     * 当View被添入一个窗口中时调用
     */
    public void onAttached()
    {
        
    }
    
    /**
     * Empty hook for subclasses; nothing in Grid calls it.
     */
    public void onScaled(float scale){
        
    }
    
    /**
     * 当view从窗口中移除时
     */
    public void onDetached()
    {
        
    }
    
    /**
     * Empty hook, reached through dispatchVisibilityChanged, not through setVisibility.
     */
    public void onVisibilityChanged(int visibility)
    {
        
    }

    /**
     * 无效化当前整个区域
     */
    public final void invalidate()
    {
        // Not drawn while not VISIBLE, because visibleChanged is false here.
        notifyParentBounds(left, top, left + width, top + height, false);
    }
    
    /**
     * 无效化指定的矩形区域
     */
    public final void setBoundsRect(Rect newBounds)
    {
    	// Despite its name, it only requests a repaint of the given rectangle; the grid's bounds
    	// are not changed.
    	notifyParentBounds(newBounds.left, newBounds.top, newBounds.right, newBounds.bottom, false);
    }
    
    /**
     * 无效化指定的矩形区域
     */
    public final void invalidateRect(int left, int top, int right, int bottom)
    {
        notifyParentBounds(left, top, right, bottom, false);
    }
    
    /**
     * 通知父节点刷新指定区域，仅在已有父节点且已添加到窗口时有效
     * 
     * @param left
     * @param top
     * @param right
     * @param bottom
     * @param visibleChanged
     *            ：为true时即使当前不可见也通知
     */
    void notifyParentBounds(int left, int top, int right, int bottom,
            boolean visibleChanged)
    {
        // Before setParent and attachToWindow have both run, repaint requests are dropped
        // silently.
        if (parentGrid != null && window != null)
        {
            if (visibleChanged || visibility == View.VISIBLE)
            {
               // The parent receives the shared static tempRect. It must copy the values if it
               // needs them after returning, because the next call overwrites them.
               tempRect.set(left, top, right, bottom);
               parentGrid.onInvalidate(this, tempRect);
            }
        }
    }

    /**
     * 添加到窗口,系统调用接口
     * 
     * @param wrapper
     */
    void attachToWindow(GridLayoutHelper wrapper)
    {
        // window is set before onAttached, so subclass hooks already see isAttached() as true and
        // their invalidate calls reach the parent.
        this.window = wrapper;
        onAttached();
        
        if(gridListener != null){
        	gridListener.onItemAdded(this);
        }
    }
    

    /**
     * Only stores the reference; no other method in Grid uses it.
     */
    void setAccessibilityNode(GridDependencies helper){
        accessibilityNode = helper;
    }
    
    /**
     * 从窗口中移除,系统调用接口
     */
    void detachFromWindow()
    {
        // onDetached and the listener run while window is still set, so they can still repaint;
        // only then is the grid marked detached.
        onDetached();
        if(gridListener != null){
        	gridListener.onReset();
        }
        window = null;
    }
    
    
    /**
     * 分发可视性变化并通知监听
     */
    void dispatchVisibilityChanged(int visibility){
        // Runs the subclass hook first, then the listener.
        onVisibilityChanged(visibility);
        
        if(gridListener != null){
        	gridListener.onItemMoved(this);
        }
    }
    
    /**
     * 设置父节点，已有父节点时只能置空
     * 
     * @param parent
     */
     final void setParent(GridParent parent)
    {
        // A parent can be set from null, or cleared by passing null. Setting a different parent
        // while one exists throws, so a grid must be removed before it is re-added.
        if (parentGrid == null)
        {
            this.parentGrid = parent;
        }
        else
        {
            if (parent != null)
            {
                throw new RuntimeException("grid " + this + " being added, but it already has a parent");
            }
            this.parentGrid = null;
        }
    }

    /**
     * 取父节点引用
     */
    public final GridParent getParentGrid()
    {
        return parentGrid;
    }
    
    /**
     * 取是否已添加到窗口内
     */
    public final boolean isAttached()
    {
        return window != null;
    }
    
    protected final GridLayoutHelper getWindow()
    {
        return window;
    }
    
    public final GridDependencies getAccessibilityNode()
    {
        return accessibilityNode;
    }
    
    /**
     * 取宿主窗口的WindowToken，无窗口时返回null
     */
    public final IBinder getWindowToken2(){
        return window == null ? null : window.getView().getWindowToken();
    }
    
    /**
     * 取当前系统的Context引用
     */
    public final Context getContext()
    {
        return context;
    }
    
    /**
     * 检查X/Y是否在View的区域内
     * 
     * @param motionX
     * @param motionY
     */
    public final boolean hitTest(float motionX, float motionY)
    {
        // Both edges are inclusive. With left 0 and width 100, x = 100 counts as inside, so
        // touches on a shared border hit both neighbours.
        return motionX >= left && motionX <= left + width
                && motionY >= top && motionY <= top + height;
    }
    
    /**
     * 绘制Drawable
     * 
     * @param canvas
     *            ：容器
     * @param bounds
     *            ：绘制区域
     * @param drawable
     *            ：绘制对象
     * @param state
     *            ：绘制所用的状态
     */
    protected static void drawDrawable(Canvas canvas, Rect bounds,
            Drawable drawable, int state)
    {
        // Null drawables, null bounds and empty bounds are skipped without drawing.
        if (drawable != null && bounds != null && !bounds.isEmpty())
        {
            if (drawable.isStateful())
            {
                int[] drawableState = StateArrays.getState(state);
                drawable.setState(drawableState);
            }
            drawable.setBounds(bounds);
            drawable.draw(canvas);
            if (debugDraw)
            {
                // Shrink the copy by 1 px on the right and bottom so the 1 px debug stroke stays
                // inside the drawable's area.
                tempRect.set(bounds);
                tempRect.right--;
                tempRect.bottom--;
                canvas.drawRect(tempRect, obtainPaint(Color.RED));
            }
        }
    }
    
    /**
     * 点到当前区域边界的距离
     */
    public final float distanceToPoint(float pointX, float pointY)
    {
        // For a point inside the rectangle, the result is the distance to the nearer top or bottom
        // edge, not 0. Example: rect (0,0,100,50) and point (50,10) give min(10, 40) = 10.
        int l = left, t = top, r = left + width, b = top + height;
        float retVal;
        // The point lies within the horizontal span, so only the vertical gap counts.
        if (l <= pointX && pointX <= r)
        {
            retVal = Math.min(Math.abs(t - pointY), Math.abs(b - pointY));
        }
        else if (t <= pointY && pointY <= b)
        {
            retVal = Math.min(Math.abs(l - pointX), Math.abs(r - pointX));
        }
        else
        {
            // Corner region: the straight-line distance to the nearest corner. Example: rect
            // (0,0,100,50) and point (150,80) give dx 50 and dy 30, so sqrt(3400) ≈ 58.3.
            float distanceX = Math.min(Math.abs(l - pointX),
                    Math.abs(r - pointX));
            float distanceY = Math.min(Math.abs(t - pointY),
                    Math.abs(b - pointY));
            retVal = (float) Math.sqrt(Math.pow(distanceX, 2)
                    + Math.pow(distanceY, 2));
        }
        return retVal;
    }
    
    /**
     * 以初始区域为基准按比例缩放当前区域
     * 
     * @param scaleX
     * @param scaleY
     */
    public void scaleBounds(float scaleX, float scaleY){
        if(state == 2000){
            DebugLog.log("","");
        }
        int newLeft;
        int newTop;
        // Position and size are scaled and truncated separately. Example: initBounds (10,0,110,40)
        // at scale 1.5 gives left 15 and right 15 + 150 = 165, top 0 and bottom 60.
        newLeft = (int) (initBounds.left * scaleX);
        newTop = (int) (initBounds.top * scaleY);   
        
        int newRight = newLeft + (int) (initBounds.width() * scaleX);
        int newBottom = newTop + (int) (initBounds.height() * scaleY);
        
        setBounds(newLeft, newTop, newRight, newBottom);
    }
    
    /**
     * 设置背景透明度并刷新
     */
    public void setBackgroundAlpha(int alpha){
        // Does nothing, and does not repaint, when no background is set.
        if(background != null){
            background.setAlpha(alpha);
            invalidate();
        }
    }
    
}
