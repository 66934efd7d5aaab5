/*
 * Keeps an ordered list of child Grids and passes drawing, touch, scaling, translation, alpha,
 * window attachment and the accessibility node down to them. Children live in a growable array
 * with a separate count. Adding a child sets its parent, window and accessibility node; removing
 * one undoes that and cancels its touch if it is the active touch target. Drawing runs any pending
 * layout step, clips to the padding and shifts the canvas by the negative offset before drawing
 * the visible children. Touch events are shifted by the offset; a down picks a target child, and
 * later events go to that child until up or cancel.
 */
package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.input.view.drawable.DrawableAttrs;
import com.iflytek.inputmethod.input.view.config.DistanceLimit;

import java.util.List;

/**
 * Grid容器.
 * 管理子级Grid的添加、移除、绘制与触摸事件分发。<br>
 * 属性包括：transformer、背景background2、margins、偏移量offset、内边距padding、margin和inset。<br>
 * 绘制时内边距padding为子级Grid的裁剪边界，偏移量offset作用于子级的绘制与触摸坐标。<br>
 */
public class LayoutContainer extends Grid implements GridParent{

	// growth step of the children array
	private static final int ARRAY_CAPACITY_INCREMENT = 5;

	//layout
	protected boolean layoutDirty;
    /**
     * Set only while draw runs clearLayoutDirty; requestChildRectangleOnScreen returns early while
     * it is true.
     */
    private boolean inLayout;//正在布局中
    /**
     * Set by requestFullLayout and cleared by draw, which then runs the layout step even if
     * layoutDirty was cleared in between.
     */
    private boolean relayoutRequested;//请求下次full布局

    //touch
    private Grid touchTarget;

	// attached
	private int childCount;
	/**
	 * Only slots [0, childCount) hold children; removeFromArray nulls the vacated tail slots.
	 * Capacity starts at 5 and grows in steps of ARRAY_CAPACITY_INCREMENT.
	 */
	private Grid[] children = new Grid[5];

	//属性区
	//基本属性
	protected int offsetX, offsetY;//属性：子级的偏移量

	/**
	 * When non-null, onScaled scales this instead of the children, and scaleBounds stops
	 * forwarding to the children.
	 */
	public DrawableAttrs transformer;//属性：transformer
	/**
	 * Gets the same alpha as this grid in setBackgroundAlpha.
	 */
	public CandidateView background2;//属性：背景
    protected int[] margins;//属性：层margin

	/**
	 * Copy of the first margin ever set; scaleBounds always rebuilds margin from it, so scaling
	 * does not compound.
	 */
	private Rect baseMargin = emptyRect;
	protected Rect margin = emptyRect;//属性：margin
	private Rect baseInset = emptyRect;
	public Rect inset = emptyRect;//属性：inset

	/**
	 * Copy of the first padding set; later setPadding calls leave it unchanged, and scaleBounds
	 * scales from it.
	 */
	private Rect basePadding = emptyRect;
	/**
	 * Also used by getInnerWidth/getInnerHeight and to clip invalidation and on-screen requests
	 * coming from children.
	 */
	protected Rect padding = emptyRect;//属性：内边距，子级的裁剪边界

	public LayoutContainer(Context context) {
		super(context);
	}
	
	/**
	 * 属性：设置margin
	 * @param layoutMargins 层margin参数
	 */
	public final void setMargins(int[] layoutMargins) {
		margins = layoutMargins;
	}
	/**
	 * 获取当前属性margin<br>
	 * @return 层margin参数<br>
	 */
	public final int[] getMargins() {
		return margins;
	}

    /**
     * Does nothing here.
     */
    public void setData(int row, Object model) {}
    
    /**
     * Returns true and requests layout only if a side changed. For example, with padding still
     * emptyRect, setPadding(4,0,4,0) creates a new Rect; the old values are all 0, so it returns
     * true.
     */
    public final boolean setPadding(int left, int top, int right, int bottom) {
		Rect oldPadding = padding;
		
		// emptyRect is a shared sentinel, so a fresh Rect is made before any non-zero value is
		// stored; all-zero input leaves the sentinel in place.
		if(oldPadding == emptyRect && (left | top | right | bottom) != 0) oldPadding = new Rect();
		
		int oldLeft = oldPadding.left, oldTop = oldPadding.top;
		int oldRight = oldPadding.right, oldBottom = oldPadding.bottom;

		oldPadding.set(left, top, right, bottom);
		padding = oldPadding;
		
    	//存储基本属性，缩放时会用到基本属性
    	if(basePadding == emptyRect) {
    		basePadding = new Rect();
    		basePadding.set(padding);
    	}

		// Unchanged values do not trigger a layout request or an invalidate.
		if(oldLeft != left || oldTop != top || oldRight != right || oldBottom != bottom){
			requestLayout();
			return true;
		}
		return false;
	}

	/**
	 * 标记需要布局并重绘
	 */
	public void requestLayout() {
		// Only marks the flag; the actual layout step happens in the next draw.
		layoutDirty = true;
		invalidate();
	}

	/**
	 * 请求下次绘制时进行full布局并重绘
	 */
	public final void requestFullLayout() {
		relayoutRequested = true;
		layoutDirty = true;
		invalidate();
	}

	public final boolean isLayoutDirty() {
		return layoutDirty;
	}

	/**
	 * 绘制前布局时调用，在此期间inLayout为true
	 */
	public void clearLayoutDirty() {
		// draw calls this with inLayout set, then clears layoutDirty itself as well, so the flag
		// ends up false even if an override leaves it set.
		layoutDirty = false;
	}

	/**
	 * 设置transformer属性<br>
	 * @param transformer transformer属性<br>
	 */
	public void setTransformer(DrawableAttrs transformer) {
		this.transformer = transformer;
	}
    
	/**
	 * 获取transformer属性<br>
	 * @return transformer属性<br>
	 */
	public final DrawableAttrs getTransformer() {
		return transformer;
	}
	
	/**
	 * Same pattern as setPadding: emptyRect is replaced before non-zero values are written,
	 * baseMargin is captured once, and layout is requested only on change.
	 */
	public final boolean setMargin(int left, int top, int right, int bottom) {
		Rect margin0 = margin;
		
		if(margin0 == emptyRect && (left | top | right | bottom) != 0) margin0 = new Rect();
		
		int oldLeft = margin0.left, oldTop = margin0.top;
		int oldRight = margin0.right, oldBottom = margin0.bottom;

		margin0.set(left, top, right, bottom);
		margin = margin0;

		//存储基本属性，缩放时会用到基本属性
    	if(baseMargin == emptyRect){
    		baseMargin = new Rect();
    		baseMargin.set(margin);
    	}
		
		if(oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) return false;

		requestLayout();

		return true;
	}

	/**
	 * Same pattern as setMargin, for inset and baseInset.
	 */
	public final boolean setInset(int left, int top, int right, int bottom) {
		Rect innerArea = inset;
		
		if(innerArea == emptyRect && (left | top | right | bottom) != 0) innerArea = new Rect();
		
		int oldLeft = innerArea.left, oldTop = innerArea.top;
		int oldRight = innerArea.right, oldBottom = innerArea.bottom;

		innerArea.set(left, top, right, bottom);
		inset = innerArea;
		
    	//存储基本属性，缩放时会用到基本属性
    	if(baseInset == emptyRect){
    		baseInset = new Rect();
    		baseInset.set(inset);
    	}
		
		if(oldLeft == left && oldTop == top && oldRight == right && oldBottom == bottom) return false;

		requestLayout();

		return true;
	}

	/**
	 * 设置子级的偏移量，子级按(x+offsetX,y+offsetY)绘制与命中<br>
	 * @param offsetX 偏移量X<br>
	 * @param offsetY 偏移量Y<br>
	 */
	public void setOffset2(int offsetX, int offsetY){
		// Only invalidates; no layout is requested, because the offset affects only drawing and
		// hit coordinates.
		if(this.offsetX!=offsetX||this.offsetY!=offsetY){
			this.offsetX=offsetX;this.offsetY=offsetY;
			invalidate();
		}
	}
    /**
	 * 变化量offset累加<br>
	 * @param dx offset累加量X<br>
	 * @param dy offset累加量Y<br>
	 */
    public final void offsetBy2(int dx, int dy){
    	setOffset2(offsetX+dx, offsetY+dy);
    }
    /**
     * Returns offsetX as it stands.
     */
    public final int getScrollRange(){
    	return offsetX;
    }
    /**
     * Returns offsetY as it stands.
     */
    public final int getStartOffset(){
    	return offsetY;
    }
	
	/**
	 * 绘制前调用<br>
	 */
	public void onPrepare(){
		// Hook that draw calls first, before the layout check.
		return;
	}

	public void setBackground2(CandidateView background) {
		background2 = background;
	}
	public final CandidateView getBackground3() {
		return background2;
	}
	
	/**
	 * Hooks: bindChild calls onChildAdded last, and unbindChild calls onChildRemoved last.
	 */
	protected void onChildAdded(Grid item) {}
	protected void onChildRemoved(Grid item) {}
	
	/**
	 * 根据状态查找内部子级Item<br>
	 * @param state 状态<br>
	 * @return 拥有指定状态的子级Item，找到第一个<br>
	 */
	@Override
	public Grid findByState(int state){
		// Depth-first search: this grid first, then each child subtree in index order, returning
		// the first match.
		if(this.state==state) return this;
		for(int i=0, count = childCount; i < count; i++) {
			Grid c = children[i].findByState(state);
			if(c!=null) return c;
		}
		return null;
	}
	
	/**
	 * Add a child to the end of the parent.
	 * @param child The child view to add (added to the end of the list)
	 */
	public void addChild(Grid child) {
		insertChild(child, childCount);
	}

    /**
	 * Inserts a child view at the specified index.
	 * @param child The child view to add
	 * @param index The position to insert the child at
	 */
	public void insertChild(Grid child, int index) {
		// Binds the child first (parent, accessibility, window, onChildAdded), then places it in
		// the array, then invalidates the child.
		bindChild(child);
		insertAt(child, index);
		child.invalidate();
	}
    
    /**
     * Appends a child without invalidating it.
     *
     * @param child the item appended to the children
     * @see #attachChild(Grid, int)
     */
    protected final void appendChild(Grid child) {
    	// Appends at childCount through attachChild, so it places the child before binding it and
    	// does not invalidate it.
    	attachChild(child, childCount);
    }
    
    /**
     * Inserts a child at the given index without invalidating it.
     *
     * @param child the item inserted into the children
     * @param index the position to insert the child at
     * @see #detachAll()
     * @see #appendChild(Grid)
     */
    protected void attachChild(Grid child, int index) {
    	insertAt(child, index);
    	bindChild(child);
    }
    
    /**
     * Inserts all items of the list at the start of the children.
     */
    protected void addChildren(List<Grid> children){
    	// The insert position is fixed at 0, so the bounds check never fires and the list always
    	// goes to the front.
    	int i = 0;
		if (i < 0 || i > childCount) {
			throw new IndexOutOfBoundsException("index=" + i + " count="
					+ childCount);
		}

		// The parameter shadows the field; from here on the array is reached as this.children or
		// indices.
		final int count = children.size();
		if (count == 0) {
			return;
		}

		Object[] customs = children.toArray();
		
		Grid[] indices = this.children;
		final int p = childCount + count;

		// Room is available, so existing children shift right by count. For example, childCount 2
		// and count 2 moves slots 0-1 to slots 2-3.
		if (p <= indices.length) {
			System.arraycopy(indices, i, indices, i + count, childCount - i);
		} else {
			// Grow array by a full increment of ARRAY_CAPACITY_INCREMENT elements
			final int increment = ((p - indices.length) / ARRAY_CAPACITY_INCREMENT + 1)
					* ARRAY_CAPACITY_INCREMENT;
			Grid[] newIndices = new Grid[indices.length + increment];
			System.arraycopy(indices, 0, newIndices, 0, i);
			System.arraycopy(indices, i, newIndices, i + count, childCount - i);
			indices = newIndices;
			this.children = indices;
		}

		// The list is copied into slots [0, count).
		System.arraycopy(customs, 0, indices, i, count);

		childCount = p;
    	
		// Binding runs after the array is updated, so onChildAdded already sees the new
		// childCount.
		for(int c=0;c<children.size();c++){
    		bindChild(children.get(c));
    	}
    }

    /**
     * The window and accessibility node are passed down only if this grid already has them;
     * otherwise attachToWindow and setAccessibilityNode pass them down later.
     */
    private void bindChild(Grid child) {
        child.setParent(this);
        if (accessibilityNode != null) {
            child.setAccessibilityNode(accessibilityNode);
        }
        if (window != null) {
            child.attachToWindow(window);
        }
        onChildAdded(child);
    }

    /**
     * Inserts the child into the array at index, growing the array when it is full
     */
    private void insertAt(Grid child, int index) {
        // For example, with length 5, childCount 5 and index 2, a new array of 10 is made: slots
        // 0-1 are copied, old slots 2-4 go to 3-5, the child goes in slot 2, and childCount
        // becomes 6. An index above childCount throws.
        Grid[] indices = children;
        final int childCount = this.childCount;
        final int size = indices.length;

        if (index == childCount) {
            if (size == childCount) {
                // The buffer is full, grow it before appending
                children = new Grid[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(indices, 0, children, 0, size);
            }

            // Updates the field; the local childCount keeps the old value.
            children[this.childCount++] = child;
        } else if (index < childCount) {
            if (size == childCount) {
                // The buffer is full, copy into a larger one leaving a gap at index
                children = new Grid[size + ARRAY_CAPACITY_INCREMENT];
                System.arraycopy(indices, 0, children, 0, index);
                System.arraycopy(indices, index, children, index + 1, childCount - index);
                indices = children;
            } else {
                // Shift the following elements to make room at index
                System.arraycopy(indices, index, indices, index + 1, childCount - index);
            }

            indices[index] = child;

            this.childCount++;
        } else {
            throw new IndexOutOfBoundsException("index=" + index + " count=" + childCount);
        }
    }

    /**
     * Removes the given child if it belongs to this parent.
     * @param child The child view to remove
     */
    public void removeChild(Grid child) {
    	// Finds the child by identity; a child that is not present is ignored.
    	int index = indexOfChild(child);
    	if(index>=0) 
    		removeRange(index, 1);
    }
    public void removeAllChildren() {
        removeRange(0, childCount);
    }
    
    /**
     * Removes a range of child views
     * @param start The first position in the range
     * @param count The number of elements to remove
     */
    public void removeRange(int start, int count) {
    	// Expects [start, start+count) inside [0, childCount); each child is unbound and
    	// invalidated before the array is compacted.
    	int end = start+count;
        for (int i = start; i < end; i++) {
        	Grid child = children[i];
        	unbindChild(child);
        	child.invalidate();
        }

        removeFromArray(start, count);
    }
    
    /**
     * Detaches the child from the parent without invalidating it.
     *
     * @param child the child item to be separated from this item
     */
    protected final void detachChild(Grid child) {
    	// Like removeChild, but without invalidating the child.
    	int index = indexOfChild(child);
    	if(index>=0) 
    		detachRange(index, 1);
    }
    
    /**
     * Detaches a range of child views
     * See {@link #detachChild(Grid)}
     *
     * @param start The first position to detach
     * @param count The amount of items to detach
     */
    protected void detachRange(int start, int count) {
    	// Like removeRange, but without invalidating the children.
    	int end = start+count;
    	for (int i = start; i < end; i++) {
        	Grid child = children[i];
        	unbindChild(child);
        }
        removeFromArray(start, count);
    }
    
    /**
     * Detaches all the children from the parent.
     */
	protected final void detachAll() {
		detachRange(0, childCount);
	}

    private void unbindChild(Grid child) {
    	// If the removed child is mid-gesture, it gets a synthetic ACTION_CANCEL at (0,0) so it
    	// can end the gesture, and the event is then recycled.
    	Grid touch = touchTarget;
        if (touch != null && touch == child) {
        	touchTarget = null;
       	 	final long uptime = SystemClock.uptimeMillis();
			final MotionEvent event = MotionEvent.obtain(uptime, uptime,
					MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
        	touch.onTouchEvent(event);
        	event.recycle();
        }

        // The child leaves the window before its parent link is cleared.
        if (child.window != null) {
            child.detachFromWindow();
        }

        child.setParent(null);
        onChildRemoved(child);
    }

    /**
     * Bulk delete
     * Start position start, number of deleted items count
     */
    private void removeFromArray(int start, int count) {
        // Clamps start to 0 and end to childCount. For example, with childCount 6, start 1 and
        // count 2: end is 3, slots 3-5 move to 1-3, slots 4-5 are nulled, and childCount becomes
        // 4.
        final Grid[] indices = children;
        final int childCount = this.childCount;

        start = Math.max(0, start);
        final int end = Math.min(childCount, start + count);

        if (start == end) {
            return;
        }

        if (end == childCount) {
            for (int i = start; i < end; i++) {
                indices[i] = null;
            }
        } else {
            System.arraycopy(indices, end, indices, start, childCount - end);

            for (int i = childCount - (end - start); i < childCount; i++) {
                indices[i] = null;
            }
        }

        this.childCount -= (end - start);
    }
    
    /**
     * 触摸事件转发到子级，寻找匹配者<br>
     * 按下时选定touchTarget，后续事件均派发给它，直到抬起或取消<br>
     */
	protected final boolean dispatchTouchEvent(MotionEvent ev){
		// Returns what the chosen child returns, or false if no child was chosen.
		boolean handled = false;//默认不支持事件

		int action = ev.getAction();
		Grid all = null;//本次事件派发到的子级
        
        // Any target left from an earlier gesture is cancelled with this event, temporarily turned
        // into a cancel, before a new target is picked.
        if(action == MotionEvent.ACTION_DOWN){//构建子级命中对象
	    	//按下时清理掉之前的touch目标
			cancelTouch(ev);
			
        	//转为子级坐标，父级的(0,0)对齐本级的(offsetX, offsetY)
			ev.offsetLocation(offsetX, offsetY);
			
			// These coordinates are now in the children's space, so they match the -offset
			// translation that draw applies.
			final float x = ev.getX(), y = ev.getY();
			int hit = -1;
			//从上往下查找，选中最上层命中的可见子级
			final int count = childCount;
			// Scans from the last index down; drawChildren draws in index order, so this finds the
			// topmost visible hit first.
			for(int i = count-1; i>=0; i--) {
				Grid child = children[i];
				if(child.getVisibility()==android.view.View.VISIBLE && child.hitTest(x, y)){
					hit = i; break;
				}
			}
			if(hit<0){//没有命中时，选取距离最近的可见子级
				// With no direct hit, the nearest visible child wins, and the first one met keeps
				// a tie.
				float closest = Float.MAX_VALUE;//取所有子级最小距离
				for(int i = count-1; i>=0; i--) {
					Grid child = children[i];
					if(child.getVisibility() == android.view.View.VISIBLE){
						float dst = child.distanceToPoint(x, y);
						if(dst<closest){
							closest = dst;
							hit = i;
						}
					}
				}
				// The negated comparison also rejects the case with no visible child, where
				// closest stays at Float.MAX_VALUE, unless the limit is that large.
				if(!(closest <= DistanceLimit.getInstance(context).getMaxDistance())){//最小距离超出容忍范围，不命中
					hit = -1;
				}
			}
			if(hit>=0){
				all = children[hit];
				touchTarget = all;
			}
        }else{//后续事件交给按下时命中的子级
			// On up or cancel the target is cleared, but all still holds it, so the closing event
			// is still delivered.
			ev.offsetLocation(offsetX, offsetY);
			all = touchTarget;
			switch (action) {
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				touchTarget = null;
				break;
			}
        }
		
        //没有子级时不分发
		if(all!=null) handled = all.onTouchEvent(ev);
		
        //子级不处理按下事件时，不再跟踪该子级
		if(!handled && action == MotionEvent.ACTION_DOWN){
			// A child that refuses the down gets none of the later events.
			touchTarget = null;
		}
		
		// Every path shifted the event by +offset, so this gives the caller back its own
		// coordinates.
		ev.offsetLocation(-offsetX, -offsetY);
		
		return handled;
	}

	/**
	 * Reuses the caller's event as a cancel in child coordinates, then restores its action and
	 * location. Without an event, a synthetic cancel at (0,0) is sent and recycled.
	 */
	protected final void cancelTouch(MotionEvent ev){
		Grid touch = touchTarget;
        if (touch != null) {
        	touchTarget = null;
        	//构造cancel事件
        	if(ev!=null){
                //将当前事件临时改为取消事件分发给touch目标
	            int oldAction = ev.getAction();
				ev.setAction(MotionEvent.ACTION_CANCEL);
				ev.offsetLocation(offsetX, offsetY);
				touch.onTouchEvent(ev);
				ev.offsetLocation(-offsetX, -offsetY);
	            ev.setAction(oldAction);// restore old action
        	}else{
	       	 	final long uptime = SystemClock.uptimeMillis();
				final MotionEvent event2 = MotionEvent.obtain(uptime, uptime,
						MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
	        	touch.onTouchEvent(event2);
	        	event2.recycle();
        	}
        }
	}
	
	protected final Grid getTouchTarget(){
		return touchTarget;
	}
	
	/**
 	 * 获取子级数量
 	 * @return 子级数量
 	 */
	public final int getChildCount(){
		return childCount;
	}

	/**
	 * 根据当前层级寻址子级
	 * @param i 子级索引
	 * @return 当前索引下Grid实例，索引越界时为null
	 */
	public final Grid getChild(int i){
		// Returns null for an out-of-range index instead of throwing.
		return (i>=0 && i<childCount)?children[i]:null;
	}
	/**
	 * Matches by identity and returns -1 if the child is absent.
	 */
	private int indexOfChild(Grid child){
		int index = -1;
		for(int i=0;i<childCount;i++){
			if(children[i]==child){
				index = i;
				break;
			}
		}
		return index;
	}

	/**
	 * Can be negative if the horizontal padding exceeds width.
	 */
	public final int getInnerWidth(){
		return width-padding.left-padding.right;
	}
    public final int getInnerHeight(){
		return height-padding.top-padding.bottom;
	}

	@Override
    public boolean onTouchEvent(MotionEvent event) {
    	return dispatchTouchEvent(event);
    }
    
    @Override
    public void draw(Canvas canvas) {
        // The layout step clears both flags, so one draw serves any number of earlier layout
        // requests.
        onPrepare();
        // Layout the item.
		if (layoutDirty || relayoutRequested) {
			relayoutRequested = false;
			inLayout = true;
			clearLayoutDirty();
			inLayout = false;
			layoutDirty = false;
		}
        drawBackground(canvas);
        // Children are clipped only when a padding has been set and the enabled flag is on.
        boolean clip = padding!=emptyRect && enabled;
    	int saveCount = -1;
        if(clip){//按内边距裁剪子级
        	saveCount = canvas.save();
        	// The clip is in parent coordinates. For example, left 10, width 100 and horizontal
        	// padding 5 give a clip from x=15 to x=105.
        	this.tempRect.left = left+padding.left; this.tempRect.top = top+padding.top;
        	this.tempRect.right = left+width-padding.right; this.tempRect.bottom = top+height-padding.bottom;
            canvas.clipRect(this.tempRect);
            if(offsetX!=0 || offsetY!=0){
				// Translating after clipping keeps the clip fixed while the children move by the
				// negative offset.
				canvas.translate(-offsetX, -offsetY);
			}
        	drawChildren(canvas);
        }else{
        	if(offsetX!=0 || offsetY!=0){
        		// Without clipping, the canvas is saved only when it is translated, so saveCount
        		// -1 means nothing needs restoring.
        		saveCount = canvas.save();
				canvas.translate(-offsetX, -offsetY);
			}
        	drawChildren(canvas);
        }
        if(saveCount!=-1){
        	canvas.restoreToCount(saveCount);
        }
    }
    
    /**
     * Draw all children that are visible.
     */
    protected void drawChildren(Canvas canvas){
    	// A visibility of 0 is View.VISIBLE. Debug outlines are drawn for every child, hidden or
    	// not, shrunk one pixel on the right and bottom so the stroke stays inside the bounds.
    	for (int i = 0, count = childCount; i < count; i++) {
    		Grid child = children[i];
    		if(child.visibility==0){
        		drawChild(canvas, child);
    		}
    		if(debugDraw){
                child.getBoundsInto(tempRect);
                tempRect.right--; tempRect.bottom--;
                canvas.drawRect(tempRect, obtainPaint(Color.BLUE));
            }
        }
    }
    
    protected static void drawChild(Canvas canvas, Grid child){
    	// Uses the shared static tempRect. intersect shrinks it to the overlap, and a child
    	// entirely outside the current clip is skipped.
    	canvas.getClipBounds(tempRect);
        if(enabled){
            if(tempRect.intersect(child.left, child.top, child.left + child.width, child.top + child.height)){
                final int sc = canvas.save();
                canvas.clipRect(tempRect);
        		child.draw(canvas);
                canvas.restoreToCount(sc);
            }
        }else{
            child.draw(canvas);
        }
    }
    
    @Override
    public void onInvalidate(Grid child, Rect rect) {
    	// Same mapping as requestChildRectangleOnScreen: out of this container's offset, cut to
    	// the padded area, then up to the parent.
    	if(parentGrid == null || window == null || visibility != android.view.View.VISIBLE) return;
    	// Moves the child's dirty rect, in place, out of this grid's offset and cuts it to the
    	// padded area. It is passed up only if an overlap remains and this grid is attached, has a
    	// parent and is visible.
    	rect.offset(-offsetX, -offsetY);
    	if(rect.intersect(left+padding.left, top+padding.top, left+width-padding.right, top+height-padding.bottom)){
    		parentGrid.onInvalidate(this, rect);
    	}
    }

    @Override
    final void notifyParentBounds(int l, int t, int r, int b, boolean boundChanged) {
        // Adds nothing; it delegates to Grid.
        super.notifyParentBounds(l, t, r, b, boundChanged);
    }

    @Override
    public final void requestChildRectangleOnScreen(Grid child, Rect rect) {
    	// Ignored during layout or while detached. The rect is passed up only if it overlaps the
    	// padded area and is not already fully inside the window bounds.
    	if(inLayout || window==null) return;
    	GridParent wm = parentGrid;
        if (wm != null) {
            // remove this container's offset
            rect.offset(-offsetX, -offsetY);
            if(rect.intersect(left+padding.left, top+padding.top, left+width-padding.right, top+height-padding.bottom)){
            	if(!this.window.bounds.contains(rect)){
            		wm.requestChildRectangleOnScreen(child, rect);
                }
            }
        }
    }
    
	@Override
    final void attachToWindow(GridLayoutHelper win) {
        // This grid is attached before its children, and children added later are attached by
        // bindChild.
        super.attachToWindow(win);
        for(int i=0, count = childCount; i < count; i++){
            children[i].attachToWindow(win);
        }
    }

    @Override
    final void setAccessibilityNode(GridDependencies node){
        // Only the first node is accepted; once one is set, later calls leave this whole subtree
        // unchanged.
        if (accessibilityNode == null) {
            super.setAccessibilityNode(node);
            for(int i=0, count = childCount; i < count; i++){
                children[i].setAccessibilityNode(node);
            }
        }
    }

    @Override
    final void detachFromWindow() {

        // Cancels any touch in progress with a synthetic event, detaches the children, then
        // detaches this grid, the reverse of the attach order.
        cancelTouch(null);

        for(int i=0, count = childCount; i < count; i++){
            children[i].detachFromWindow();
        }
        
        super.detachFromWindow();
    }

    @Override
    final void dispatchVisibilityChanged(int visibility) {
        // This grid is updated first, then each child gets the same visibility value.
        super.dispatchVisibilityChanged(visibility);
        for(int i=0, count = childCount; i < count; i++){
            children[i].dispatchVisibilityChanged(visibility);
        }
    }
    
    @Override
    public void onScaled(float ratio){
    	// A transformer takes the place of the children, and a layout is requested so its new
    	// scale takes effect.
    	if(transformer != null){//有transformer时只缩放transformer
			transformer.scale(ratio);
			requestLayout();
		}else if(children != null){
			for(int i=0;i<childCount;i++){
                children[i].onScaled(ratio);
            }
		}
    }

    /**
     * 按比例缩放padding、margin、inset；无transformer时同时缩放子级
     */
	@Override
    public void scaleBounds(float xs, float ys) {
    	super.scaleBounds(xs, ys);
    	
    	if (basePadding != emptyRect) {
    		// Rebuilt from the base copies, so the scale does not compound. The right edge is l
    		// plus the scaled right-left difference: base (3,0,5,0) at xs 0.5 gives l=(int)1.5=1,
    		// w=(int)1.0=1, so left 1 and right 2.
    		int l = (int)(basePadding.left*xs);
		    int t = (int)(basePadding.top*ys);
		    int w = (int)(basePadding.width()*xs);
		    int h = (int)(basePadding.height()*ys);
    		padding.set(l, t, w+l, h+t);
    		requestLayout();
    	}
    	if (baseMargin != emptyRect) {
    		int l = (int)(baseMargin.left*xs);
		    int t = (int)(baseMargin.top*ys);
		    int w = (int)(baseMargin.width()*xs);
		    int h = (int)(baseMargin.height()*ys);
    		margin.set(l, t, w+l, h+t);
    		requestLayout();
    	}
    	if (baseInset != emptyRect) {
    		int l = (int)(baseInset.left*xs);
		    int t = (int)(baseInset.top*ys);
		    int w = (int)(baseInset.width()*xs);
		    int h = (int)(baseInset.height()*ys);
    		inset.set(l, t, w+l, h+t);
    		requestLayout();
    	}
    	// Matches onScaled: children are scaled only when no transformer is set.
    	if(transformer == null && children != null){
			for(int i=0;i<childCount;i++){
                children[i].scaleBounds(xs, ys);
            }
		}
    }
	
	@Override
	public final void translateBy(final int x, final int y) {
		// Children use the same coordinate space as this grid's bounds, so they must move by the
		// same delta to stay in place.
		super.translateBy(x, y);
		//children move with the parent
		for(int i=0, count = childCount; i < count; i++){
            children[i].translateBy(x, y);
        }
	}

	@Override
	public void setBackgroundAlpha(int alpha) {
		// The alpha goes to this grid's own background, then to background2 if set, then to each
		// child.
		super.setBackgroundAlpha(alpha);
		
		if(background2 != null) {
			background2.setAlpha(alpha);
		}

		//dispatch to children
		for(int i=0;i<childCount;i++){
            children[i].setBackgroundAlpha(alpha);
        }
	}
	
	@Override
	public final int getAbsoluteOffsetX() {
		// Adds up the negated offsets toward the root. For example, offsetX 20 under a root
		// container with offsetX 5 gives -20 + -5 = -25.
		return parentGrid==null? -offsetX : -offsetX+parentGrid.getAbsoluteOffsetX();
	}
	
	@Override
	public final int getAbsoluteOffsetY() {
		// Same sum as getAbsoluteOffsetX, using offsetY.
		return parentGrid==null? -offsetY : -offsetY+parentGrid.getAbsoluteOffsetY();
	}

}
