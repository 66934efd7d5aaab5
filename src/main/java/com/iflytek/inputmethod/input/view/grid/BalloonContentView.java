package com.iflytek.inputmethod.input.view.grid;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.view.callback.KeyDrawListener;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.ScrollState;

/**
 * The Android view that hosts a tree of Grids: it measures to the root Grid, draws it, hands it the
 * touches and passes its repaint requests on to the view system.
 */
public class BalloonContentView extends View {
    /** The root Grid. */
    Grid children;
    /** The window the Grids are attached to; its bounds collect the dirty area. */
    final GridLayoutHelper dirtyRegion;
    private final GridInvalidateListener rootParent;
    private final GridDependencies dependencies;

    public BalloonContentView(Context context) {
        super(context);
        dirtyRegion = new GridLayoutHelper(this);
        rootParent = new GridInvalidateListener(this);
        dependencies = new GridDependencies();
    }

    public void initView() {
        setWillNotDraw(false);
        setClickable(true);
    }

    public void bind(KeyDrawListener keyDrawListener, InputCallback inputCallback, ScrollState scrollState,
            InputContext inputContext, LayoutMetrics metrics) {
        dependencies.bind(keyDrawListener, inputCallback, scrollState, inputContext, metrics);
    }

    public void setContent(Grid grid) {
        if (children == grid) {
            return;
        }
        if (children != null) {
            children.detachFromWindow();
            children.setParent(null);
        }
        children = grid;
        dirtyRegion.setParentGrid(grid);
        if (grid != null) {
            grid.setParent(rootParent);
            grid.setAccessibilityNode(dependencies);
            grid.attachToWindow(dirtyRegion);
        }
        requestLayout();
        invalidate();
    }

    public Grid getContent() {
        return children;
    }

    /** Like View.resolveSize: the wanted size within the limits of the measure spec. */
    public static int resolveDimension(int size, int measureSpec) {
        return View.resolveSize(size, measureSpec);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(resolveDimension(children != null ? children.getWidth() : 0, widthMeasureSpec),
                resolveDimension(children != null ? children.getHeight() : 0, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (children != null && children.getVisibility() == View.VISIBLE) {
            children.draw(canvas);
        }
        dirtyRegion.bounds.setEmpty();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return children != null && children.onTouchEvent(event);
    }
}
