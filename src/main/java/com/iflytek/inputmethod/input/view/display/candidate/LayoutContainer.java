package com.iflytek.inputmethod.input.view.display.candidate;

import android.content.Context;
import android.graphics.Rect;

import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;

/**
 * Container that shows a primary content area and a keyboard container hosting the secondary area. Its children are
 * managed internally, so the generic child operations are not supported.
 */
public final class LayoutContainer extends com.iflytek.inputmethod.input.view.grid.LayoutContainer {
    /**
     * Current left-side view.
     */
    private GridGroup primaryContent;

    /**
     * Current right-side container.
     */
    private KeyboardContainer secondaryContainer;

    /**
     * Cached clip bounds.
     */
    private Rect clipBounds;

    /**
     * Cached bounds of the source view.
     */
    private Rect sourceBounds;

    /**
     * Cached mode of the source view.
     */
    private int mode;

    public LayoutContainer(Context context) {
        super(context);

        // Create the secondary container and attach it.
        secondaryContainer = new KeyboardContainer(context);
        // The secondary container is attached once here and the private field is never reassigned,
        // so getSecondaryContainer never returns null.
        appendChild(secondaryContainer);
    }

    /**
     * Applies the specified layout area to this container.
     *
     * @param boundState
     *            Source layout area
     * @param sourceType
     *            Type passed on to the secondary container
     */
    public void bindState(LayoutArea boundState, int sourceType) {
        // Call parent method first
        copyInitBoundsFrom(boundState);
        copyBoundsFrom(boundState);
        setBackground(boundState.getBackground());

        setPrimaryContent(boundState.getLeftArea());
        mode = boundState.getGravity();
        // Only the unscaled source rectangle is cached here; clipBounds is left untouched until
        // the next scaleBounds call.
        sourceBounds = boundState.getBounds();
        secondaryContainer.setCurrentArea(boundState.getRightArea(), sourceType);
    }

    /**
     * Returns cached clip bounds.
     * 
     * @return Bounds rectangle
     */
    public Rect getClipBounds() {
        // The empty rectangle is created lazily and the same instance is returned on every call.
        // Later scaleBounds and offsetBy calls mutate this object, so callers holding it see those
        // changes.
        if (clipBounds == null) {
            clipBounds = new Rect(0, 0, 0, 0);
        }
        return clipBounds;
    }

    /**
     * Returns mode of the source view.
     * 
     * @return View mode
     */
    public int getMode() {
        return mode;
    }

    /**
     * Sets the primary content of the view.
     * 
     * @param primaryContent
     */
    public void setPrimaryContent(GridGroup primaryContent) {
        // Passing the current instance does nothing. Passing null detaches the old content and
        // leaves no primary content.
        if (this.primaryContent != primaryContent) {
            if (this.primaryContent != null) {
                // The old content is detached before the new one is appended, so at most one
                // primary child exists besides the secondary container.
                detachChild(this.primaryContent);
                this.primaryContent.invalidate();
            }

            this.primaryContent = primaryContent;
            if (this.primaryContent != null) {
                appendChild(primaryContent);
                primaryContent.invalidate();
            }
        }
    }

    /**
     * Returns primary content of the view.
     * 
     * @return Primary content
     */
    public GridGroup getPrimaryContent() {
        return primaryContent;
    }

    /**
     * Returns secondary keyboard container.
     * 
     * @return Secondary container instance
     */
    public KeyboardContainer getSecondaryContainer() {
        return secondaryContainer;
    }

    /**
     * Passes the grid state to the primary content and the current secondary area.
     * 
     * @param start
     *            Start offset
     * @param offset
     *            Offset of each page
     */
    public void dispatchScroll(int start, int offset) {
        // Set state of primary content view.
        if (primaryContent != null) {
            // The primary content and the current secondary area receive the same start and offset
            // values.
            primaryContent.setGridState(start, offset);
        }

        // Set state of current secondary view.
        GridGroup area = secondaryContainer.getCurrentArea();
        if (area != null) {
            area.setGridState(start, offset);
        }
    }

    /**
     * Handles the specified key code.
     *
     * @param keyCode Target key code
     * @return Returns {@code true} if and only if the primary content handled the key code, {@code false}
     * otherwise.
     */
    public boolean handleKeyCode(int keyCode) {
        return primaryContent != null ? primaryContent.canHandle(keyCode) : false;
    }

    /**
     * Checks whether the primary content is at its start.
     * 
     * @return Returns {@code false} if there is no primary content.
     */
    public boolean isExpanded() {
        return primaryContent != null ? primaryContent.isAtStart() : false;
    }

    /**
     * Sets the specified callback, and applies it to inner view.
     * 
     * @param listener
     *            Hosted listener
     */
    public void setItem(ItemSelectListener listener) {
        // Try to apply in the primary one.
        if (primaryContent == null || !primaryContent.setItem(listener)) {
            // Try to apply in the secondary one.
            GridGroup area = secondaryContainer.getCurrentArea();
            if (area != null) {
                area.setItem(listener);
            }
        }
    }

    /**
     * Returns whether the primary content can scroll forward.
     * 
     * @return Boolean value, {@code false} if there is no primary content
     */
    public boolean hasContent() {
        return primaryContent != null ? primaryContent.canScrollForward() : false;
    }

    /**
     * Checks whether the view supports specified key code. In current implementation, the method will always be
     * dispatched to primary container.
     * 
     * @see #primaryContent
     * @param keyCode
     *            Key code to select
     * @return Boolean value
     */
    public boolean supportsKey(int keyCode) {
        return primaryContent != null ? primaryContent.canSelectIndex(keyCode) : false;
    }

    /**
     * Returns index of currently selected item.
     * 
     * @return Index of the item, or {@code -1} if there is no primary content
     */
    public int getCurrentIndex() {
        return primaryContent != null ? primaryContent.getCandidatePosition() : -1;
    }

    /**
     * Returns the bottom offset of the hit target of the primary content, else of the secondary area.
     * 
     * @return Offset, or {@code 0} if none is available
     */
    public int getContentWidth() {
        // A primary hit target takes precedence even when the secondary area also has one. The
        // result is 0 only when neither provides a target.
        if (primaryContent != null) {
            HitTarget target = primaryContent.getInputHandler();
            if (target != null) {
                return target.getBottomOffset();
            }
        }

        // Try secondary.
        GridGroup area = secondaryContainer.getCurrentArea();
        if (area != null) {
            HitTarget target = area.getInputHandler();
            if (target != null) {
                return target.getBottomOffset();
            }
        }

        // Nothing to return.
        return 0;
    }

    /**
     * Returns the top offset of the hit target of the primary content, else of the secondary area.
     *
     * @return Offset, or {@code 0} if none is available
     */
    public int getContentHeight() {
        // The fallback order is the same as in getContentWidth, but the top offset is read instead
        // of the bottom one.
        if (primaryContent != null) {
            HitTarget target = primaryContent.getInputHandler();
            if (target != null) {
                return target.getTopOffset();
            }
        }

        // Try secondary.
        GridGroup area = secondaryContainer.getCurrentArea();
        if (area != null) {
            HitTarget target = area.getInputHandler();
            if (target != null) {
                return target.getTopOffset();
            }
        }

        // Nothing to return.
        return 0;
    }

    /**
     * Applies the input state to the primary content and the current secondary area.
     * 
     * @param position
     *            Position passed to the hosted views
     * @param reader
     *            Input state reader
     */
    public void applyInputState(int position, InputStateReader reader) {
        if (primaryContent != null) {
            primaryContent.applyInputState(position, reader);
        }

        GridGroup area = secondaryContainer.getCurrentArea();
        if (area != null) {
            area.applyInputState(position, reader);
        }
    }

    @Override
    public void scaleBounds(float scaleX, float scaleY) {
        super.scaleBounds(scaleX, scaleY);

        // Scale clip region from the source bounds.
        if (sourceBounds != null) {
            // Scaling starts from sourceBounds rather than the current clip, so repeated calls do
            // not compound and any earlier offsetBy shift is dropped. The int cast truncates: 101
            // * 1.5 = 151.5 becomes 151.
            int left = (int) (sourceBounds.left * scaleX);
            int top = (int) (sourceBounds.top * scaleY);
            int right = (int) (sourceBounds.right * scaleX);
            int bottom = (int) (sourceBounds.bottom * scaleY);

            // Create new bounds.
            if (clipBounds == null) {
                clipBounds = new Rect();
            }
            clipBounds.set(left, top, right, bottom);
        }
    }

    @Override
    public void offsetBy(int offsetX, int offsetY) {
        super.offsetBy(offsetX, offsetY);

        // Only the right edge of the clip region follows the horizontal offset.
        if (clipBounds != null) {
            clipBounds.right += offsetX;
        }
    }

    @Override
    public void setData(int flag, Object data) {
        // Delegate dirty update to primary content and secondary content.
        if (primaryContent != null) {
            primaryContent.setData(flag, data);
        }
        // flag & 0 is always 0 and ~0 has every bit set, so secondaryFlag always equals flag; for
        // example 0x48 stays 0x48.
        int secondaryFlag = ~(flag & 0) & flag;
        GridGroup area = secondaryContainer.getCurrentArea();
        if (area != null) {
            area.setData(secondaryFlag, data);
        }
    }

    @Override
    public void setBackgroundAlpha(int alpha) {
        // Delegates to all children
        final int length = getChildCount();
        for (int i = 0; i < length; ++i) {
            getChild(i).setBackgroundAlpha(alpha);
        }
    }

    /*
     * Unsupported methods
     */
    /**
     * @unsupported
     */
    @Override
    @Deprecated
    public void removeChild(Grid view) {
        throw new UnsupportedOperationException("removeGrid(Grid) is not supported in LayoutContainer");
    }

    /**
     * @unsupported
     */
    @Override
    @Deprecated
    public void addChild(Grid view) {
        throw new UnsupportedOperationException("addGrid(Grid) is not supported in LayoutContainer");
    }

    /**
     * @unsupported
     */
    @Override
    @Deprecated
    public void insertChild(Grid view, int index) {
        throw new UnsupportedOperationException("addGrid(Grid,int) is not supported in LayoutContainer");
    }

    /**
     * @unsupported
     */
    @Override
    @Deprecated
    public void removeAllChildren() {
        throw new UnsupportedOperationException("removeAllGrids() is not supported in LayoutContainer");
    }

    /**
     * @unsupported
     */
    @Override
    @Deprecated
    public void removeRange(int fromIndex, int toIndex) {
        throw new UnsupportedOperationException("removeGrids(int, int) is not supported in LayoutContainer");
    }
}
