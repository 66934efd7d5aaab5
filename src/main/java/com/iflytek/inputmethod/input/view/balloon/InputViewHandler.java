/*
 * Drives the candidate area of the input view. It requests layout data for the current keyboard
 * and layout, then applies the asynchronous result to the attached candidate container. It also
 * keeps the handwriting manager, balloon presenter and popup controller in step with that
 * container. notifyInputModeChanged and onStartInputView record the requested keyboard and layout
 * ids and start a load with this object as the callback, and onResult applies only a result that
 * still matches those ids. handleTouchEvent routes each gesture to the candidate list or to one
 * balloon area, chosen on the down event. The popup controller, balloon presenter and handwriting
 * manager must be set before attachContainer, which uses them without null checks.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.common.util.device.DeviceUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.KeyEventCallback;
import com.iflytek.inputmethod.input.mode.InputStateReader;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateContainer;
import com.iflytek.inputmethod.input.view.display.candidate.GridGroup;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutArea;
import com.iflytek.inputmethod.input.view.display.candidate.LayoutContainer;
import com.iflytek.inputmethod.input.view.display.expression.adapter.ExpressionAdapter;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.data.ipc.ResultCallback;
import com.iflytek.inputmethod.service.data.source.DataSource;

import java.util.List;

public final class InputViewHandler implements ResultCallback<com.iflytek.inputmethod.input.view.grid.LayoutContainer> {
    private CandidateContainer candidateContainer;
    private DialogHost dialogHost;
    private BalloonPresenter balloonPresenter;
    private PopupController popupController;
    private HcrViewManager hcrViewManager;
    private ItemSelectListener itemSelectListener;
    private MainLooperHandler mainLooperHandler;
    private ExpressionAdapter expressionAdapter;
    /**
     * Ids of the last requested keyboard and layout; -1 means nothing is requested, and onResult
     * compares its arguments against these.
     */
    private int currentKeyboard = -1;
    private int currentLayout = -1;
    /**
     * Extra argument from notifyInputModeChanged, handed to setCandidates when the result arrives;
     * -1 for loads started by onStartInputView.
     */
    private int layoutArg = -1;
    // 0: none, 1: candidate list, 2-4: balloon areas
    private int touchTarget = 0;
    private InputContext inputContext;
    private InputStateReader inputStateReader;
    private KeyEventCallback keyEventCallback;
    /**
     * Becomes true only through a main-looper message posted after the first accepted
     * non-category-6 result, never directly from onResult.
     */
    private boolean ready;

    /**
     * Setting the ids back to -1 makes the next onStartInputView start a fresh load, and a result
     * still in flight is then dropped by onResult unless its own ids are -1.
     */
    public final void reset() {
        if (this.candidateContainer != null) {
            this.candidateContainer.reset();
        }
        if (this.balloonPresenter != null) {
            this.balloonPresenter.onHide();
        }
        this.currentLayout = -1;
        this.currentKeyboard = -1;
        this.layoutArg = -1;
    }

    @Override
    public final void onResult(int keyboard, int layout, boolean landscape, com.iflytek.inputmethod.input.view.grid.LayoutContainer result, DataSource dataSource) {
        LayoutArea keyboardLayout = (LayoutArea) result;
        if (DebugLog.isDebugging()) {
            DebugLog.debug("InputViewHandler", "onFinish: type: " + layout + " " + this.inputStateReader.getCount() + " keyboard: " + keyboard + " mode: " + this.inputStateReader.getLayoutId() + " land: " + landscape);
        }
        // Results that no longer match the requested keyboard and layout are ignored
        if (landscape != this.inputStateReader.isComposing() || this.currentLayout != layout || this.currentKeyboard != keyboard || this.candidateContainer == null) {
            return;
        }
        LayoutArea layoutArea = (LayoutArea) keyboardLayout;
        // Bits 8-11 of the layout type give its category
        int category = (layout >> 8) & 15;
        // Category 6 shows the expression adapter's view instead of candidates, with handwriting
        // type 0. Without an adapter, the result is dropped.
        if (category == 6) {
            if (this.expressionAdapter != null) {
                this.expressionAdapter.setSize(layoutArea.getWidth2(), layoutArea.getHeight2());
                this.candidateContainer.setCustomView(this.expressionAdapter.getView());
                LayoutContainer holder = this.candidateContainer.getHolder();
                this.hcrViewManager.onInputUpdated(this.inputStateReader, 0, holder.getClipBounds(), true);
                return;
            }
            return;
        }
        // Before normal candidates are shown, any expression view is removed and the adapter
        // destroyed; refreshCustomView relies on currentLayout to show it again for category 6.
        this.candidateContainer.setCustomView((View) null);
        if (this.expressionAdapter != null) {
            this.expressionAdapter.destroy();
        }
        this.candidateContainer.setCandidates(layoutArea, this.layoutArg);
        LayoutContainer holder = this.candidateContainer.getHolder();
        // The listener is stored in a field and reapplied here because setCandidates may leave a
        // different holder in the container.
        holder.setItem(this.itemSelectListener);
        holder.applyInputState(65535, this.inputStateReader);
        holder.setData(-1, (Object) null);
        // The handwriting type (the layout's HCR value) goes to the handwriting manager once the holder has the new data.
        this.hcrViewManager.onInputUpdated(this.inputStateReader, holder.getMode(), holder.getClipBounds(), true);
        // Grid geometry is reported only for keyboard 0 and category 0. halfGap is half the space
        // between neighbouring grids, and step is the distance from one grid's left or top edge to
        // the next. For example, base left 10, base right 50 and right-grid left 60 give halfGapX
        // (60-50)/2 = 5 and stepX 60-10 = 50.
        if (keyboard == 0 && this.candidateContainer != null) {
            GridGroup gridGroup = this.candidateContainer.getSelectionState();
            if (gridGroup != null && category == 0) {
                // The variant is the low four bits of the layout type.
                int variant = (layout >> 0) & 15;
                if (variant == 0) {
                    Grid baseGrid = gridGroup.getGrid(1102);
                    Grid rightGrid = gridGroup.getGrid(1103);
                    Grid lowerGrid = gridGroup.getGrid(1104);
                    Grid extraGrid = gridGroup.getGrid(1107);
                    // All four grids must exist; if any is missing, nothing is reported.
                    if (baseGrid != null && rightGrid != null && lowerGrid != null && extraGrid != null) {
                        int halfGapX = (rightGrid.getLeft() - baseGrid.getRight()) / 2;
                        int halfGapY = (lowerGrid.getTop() - baseGrid.getBottom()) / 2;
                        int stepX = rightGrid.getLeft() - baseGrid.getLeft();
                        int stepY = lowerGrid.getTop() - baseGrid.getTop();
                        // Variant 0 moves the first x origin one extra step left: with the numbers
                        // above, 10-5-50 = -45, where variant 1 reports 10-5 = 5.
                        this.keyEventCallback.sendKeyEvent(baseGrid.getLeft() - halfGapX - stepX, baseGrid.getTop() - halfGapY, lowerGrid.getLeft() - halfGapX, lowerGrid.getTop() - halfGapY, extraGrid.getLeft() - halfGapX, extraGrid.getTop() - halfGapY, stepX, stepY);
                    }
                } else if (variant == 1) {
                    Grid baseGrid = gridGroup.getGrid(1125);
                    Grid rightGrid = gridGroup.getGrid(1126);
                    Grid lowerGrid = gridGroup.getGrid(1135);
                    Grid extraGrid = gridGroup.getGrid(1144);
                    if (baseGrid != null && rightGrid != null && lowerGrid != null && extraGrid != null) {
                        int halfGapX = (rightGrid.getLeft() - baseGrid.getRight()) / 2;
                        int halfGapY = (lowerGrid.getTop() - baseGrid.getBottom()) / 2;
                        int stepX = rightGrid.getLeft() - baseGrid.getLeft();
                        int stepY = lowerGrid.getTop() - baseGrid.getTop();
                        this.keyEventCallback.sendKeyEvent(baseGrid.getLeft() - halfGapX, baseGrid.getTop() - halfGapY, lowerGrid.getLeft() - halfGapX, lowerGrid.getTop() - halfGapY, extraGrid.getLeft() - halfGapX, extraGrid.getTop() - halfGapY, stepX, stepY);
                    }
                }
            }
        }
        if (DebugLog.isDebugging()) {
            RebuildLogger.logRebuild("InputViewHandler", "Input_DataGet_End", System.nanoTime(), "mCurrentLayout: " + layout);
        }
        if (landscape && DeviceUtils.isPreKitKat()) {
            this.candidateContainer.postInvalidate();
        }
        // removeMessages before sending keeps at most one message 1 pending, so several results
        // arriving before the main looper runs still mark ready once.
        if (!this.ready) {
            if (this.mainLooperHandler == null) {
                this.mainLooperHandler = new MainLooperHandler(this);
            }
            this.mainLooperHandler.removeMessages(1);
            this.mainLooperHandler.sendEmptyMessage(1);
        }
    }

    /**
     * Returns true whenever a container is attached, whether the holder was updated in place or a
     * reload was requested; without a container nothing happens and false is returned.
     */
    public final boolean notifyInputModeChanged(int flag, int arg) {
        boolean handled = false;
        if (DebugLog.isDebugging()) {
            DebugLog.debug("InputViewHandler", "notifyInputModeChanged: " + this.currentLayout + " " + this.inputStateReader.getCount() + " mCurrentKeyboard: " + this.currentKeyboard + " mode: " + this.inputStateReader.getLayoutId() + " land: " + this.inputStateReader.isComposing());
        }
        if (this.candidateContainer != null) {
            // When the reader still reports the same ids, the existing holder is updated without
            // reloading. Here the handwriting manager gets false, where onResult passes true.
            if (this.currentLayout == this.inputStateReader.getCount() && this.currentKeyboard == this.inputStateReader.getLayoutId()) {
                LayoutContainer holder = this.candidateContainer.getHolder();
                holder.applyInputState(flag, this.inputStateReader);
                this.hcrViewManager.onInputUpdated(this.inputStateReader, holder.getMode(), holder.getClipBounds(), false);
            } else {
                // The new ids are stored before the load starts, so onResult rejects any older
                // result that arrives late.
                this.currentLayout = this.inputStateReader.getCount();
                this.currentKeyboard = this.inputStateReader.getLayoutId();
                this.layoutArg = arg;
                if (DebugLog.isDebugging()) {
                    RebuildLogger.logRebuild("InputViewHandler", "Input_DataGet_Start", System.nanoTime(), "mCurrentLayout: " + this.currentLayout);
                }
                this.inputContext.getViewAccess().loadOffsetDisplay(this.currentKeyboard, this.currentLayout, this);
            }
            handled = true;
        }
        return handled;
    }

    public final void setOffset(int x, int y) {
        if (this.candidateContainer != null) {
            this.candidateContainer.getHolder().setOffset(x, y);
        }
    }

    /**
     * cancelTouch runs before the field changes, so a gesture open on the old container's list is
     * ended there. Setting currentLayout to -1 makes the next onStartInputView load data for the
     * new container.
     */
    public final void attachContainer(CandidateContainer candidateContainer) {
        cancelTouch(null);
        this.candidateContainer = candidateContainer;
        this.currentLayout = -1;
        this.hcrViewManager.attachTo(candidateContainer);
        this.popupController.attachToContainer(candidateContainer);
        this.balloonPresenter.attachTo(candidateContainer);
    }

    /**
     * Kept in a field as well, so onResult can attach it to holders created later.
     */
    public final void setItemSelectListener(ItemSelectListener itemSelectListener) {
        this.itemSelectListener = itemSelectListener;
        if (this.candidateContainer != null) {
            this.candidateContainer.getHolder().setItem(itemSelectListener);
        }
    }

    public final void setBalloonPresenter(BalloonPresenter balloonPresenter) {
        this.balloonPresenter = balloonPresenter;
    }

    public final void setDialogHost(DialogHost dialogHost) {
        this.dialogHost = dialogHost;
    }

    public final void setExpressionAdapter(ExpressionAdapter expressionAdapter) {
        this.expressionAdapter = expressionAdapter;
    }

    public final void setHcrViewManager(HcrViewManager hcrViewManager) {
        this.hcrViewManager = hcrViewManager;
    }

    /**
     * Action 0 is a down. A down with y >= 0 goes to the candidate list. A down above the
     * container is hit-tested against balloon areas 2, 3 and 4, in that order, and target starts
     * at 2, so the area-2 branch needs no assignment. If nothing is hit, the gesture is dropped,
     * and later events of it reach no one because touchTarget stays 0. Without a container, every
     * event is ignored.
     */
    public final void handleTouchEvent(MotionEvent motionEvent) {
        int target = 2;
        if (this.candidateContainer != null) {
            int previousTarget = this.touchTarget;
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (motionEvent.getAction()) {
                case 0:
                    // A new down first ends whatever gesture the previous target still holds; the
                    // down event itself is what that target receives.
                    cancelTouch(motionEvent);
                    if (motionEvent.getY() >= 0.0f) {
                        target = 1;
                        this.touchTarget = 1;
                        break;
                    }
                    if (this.balloonPresenter.hitTest(2, x, y)) {
                        this.touchTarget = 2;
                        break;
                    }
                    if (this.balloonPresenter.hitTest(3, x, y)) {
                        this.touchTarget = 3;
                        target = 3;
                        break;
                    }
                    if (this.balloonPresenter.hitTest(4, x, y)) {
                        this.touchTarget = 4;
                        target = 4;
                        break;
                    }
                    target = 0;
                    break;
                case 1:
                case 3:
                    // Up and cancel still go to the target that got the down event
                    this.touchTarget = 0;
                default:
                    target = previousTarget;
                    break;
            }
            switch (target) {
                case 1:
                    this.candidateContainer.getListView().dispatchTouchEvent(motionEvent);
                    break;
                case 2:
                case 3:
                case 4:
                    this.balloonPresenter.dispatchTouch(motionEvent, target);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Does nothing when no target is recorded. The target is cleared before dispatching. With a
     * null argument, an action-3 cancel event at the current uptime and position 0,0 is built,
     * dispatched and recycled here. An event passed in is forwarded unchanged and not recycled,
     * since the caller still owns it.
     */
    public final void cancelTouch(MotionEvent motionEvent) {
        if (this.touchTarget != 0) {
            int target = this.touchTarget;
            this.touchTarget = 0;
            MotionEvent cancelEvent = null;
            if (motionEvent == null) {
                long uptimeMillis = SystemClock.uptimeMillis();
                cancelEvent = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                motionEvent = cancelEvent;
            }
            switch (target) {
                case 1:
                    if (this.candidateContainer != null) {
                        this.candidateContainer.getListView().dispatchTouchEvent(motionEvent);
                    }
                    break;
                case 2:
                case 3:
                case 4:
                    this.balloonPresenter.dispatchTouch(motionEvent, target);
                    break;
                default:
                    break;
            }
            if (cancelEvent != null) {
                cancelEvent.recycle();
            }
        }
    }

    public final void setPopupController(PopupController popupController) {
        this.popupController = popupController;
    }

    /**
     * These queries read the current holder and fall back to 0, false, -1 or null when no
     * container is attached.
     */
    public final int getOffsetX() {
        return this.candidateContainer == null ? 0 : this.candidateContainer.getHolder().getOffsetX();
    }

    public final int getOffsetY() {
        return this.candidateContainer == null ? 0 : this.candidateContainer.getHolder().getOffsetY();
    }

    public final boolean isKeyEnabled(int key) {
        return this.candidateContainer != null && this.candidateContainer.getHolder().handleKeyCode(key);
    }

    public final boolean hasCandidates() {
        return this.candidateContainer != null && this.candidateContainer.getHolder().hasContent();
    }

    public final boolean isKeyVisible(int key) {
        return this.candidateContainer != null && this.candidateContainer.getHolder().supportsKey(key);
    }

    public final boolean isExpanded() {
        return this.candidateContainer != null && this.candidateContainer.getHolder().isExpanded();
    }

    /**
     * Loads only when currentLayout is -1, that is after construction, reset or attachContainer;
     * otherwise the layout already requested stays in effect.
     */
    public final void onStartInputView() {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("InputViewHandler", "onStartInputView: " + this.currentLayout + " " + this.inputStateReader.getCount() + " mCurrentKeyboard: " + this.currentKeyboard + " mode: " + this.inputStateReader.getLayoutId() + " land: " + this.inputStateReader.isComposing());
        }
        if (this.currentLayout == -1) {
            this.currentLayout = this.inputStateReader.getCount();
            this.currentKeyboard = this.inputStateReader.getLayoutId();
            this.layoutArg = -1;
            if (DebugLog.isDebugging()) {
                RebuildLogger.logRebuild("InputViewHandler", "Input_DataGet_Start", System.nanoTime(), "mCurrentLayout: " + this.currentLayout);
            }
            this.inputContext.getViewAccess().loadOffsetDisplay(this.currentKeyboard, this.currentLayout, this);
        }
    }

    public final int getFocusIndex() {
        return this.candidateContainer == null ? -1 : this.candidateContainer.getHolder().getCurrentIndex();
    }

    public final Rect getBounds() {
        return this.candidateContainer == null ? null : this.candidateContainer.getHolder().getClipBounds();
    }

    /**
     * Recomputes the custom view from the stored currentLayout rather than a fresh result, then
     * refreshes the balloon and the handwriting view for the current holder.
     */
    public final void refreshCustomView() {
        if (this.candidateContainer != null) {
            // The only custom view is the expression adapter's, which onResult shows for layout
            // category 6.
            boolean expression = ((this.currentLayout >> 8) & 15) == 6 && this.expressionAdapter != null;
            this.candidateContainer.setCustomView(expression ? this.expressionAdapter.getView() : null);
            this.balloonPresenter.onUpdate();
            LayoutContainer holder = this.candidateContainer.getHolder();
            this.hcrViewManager.onInputUpdated(this.inputStateReader, holder.getMode(), holder.getClipBounds(), false);
        }
    }

    /**
     * Pushes the same flag and data, in order, to the holder, the popup panel, the balloon state
     * and the expression adapter. Returns false without touching any of them when there is no
     * container or holder.
     */
    public final boolean notifyInputDataChanged(int flag, Object data) {
        if (DebugLog.isDebugging()) {
            DebugLog.debug("InputViewHandler", "notifyInputDataChanged start...");
        }
        if (this.candidateContainer == null) {
            return false;
        }
        LayoutContainer holder = this.candidateContainer.getHolder();
        if (holder == null) {
            return false;
        }
        holder.setData(flag, data);
        this.popupController.sendDataToPanel(flag, data);
        this.balloonPresenter.setState(flag);
        if (DebugLog.isDebugging()) {
            DebugLog.debug("InputViewHandler", "notifyInputDataChanged end...");
        }
        if (this.expressionAdapter != null) {
            this.expressionAdapter.onFlagChanged(flag);
        }
        return true;
    }

    public final void markReady() {
        this.ready = true;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public final void hideBalloon() {
        if (this.balloonPresenter != null) {
            this.balloonPresenter.onHide();
        }
    }

    /**
     * Prefers the input handler of the display state and falls back to the one from the selection
     * state; returns null when neither has one or no container is attached.
     */
    public final HitTarget getHitTarget() {
        GridGroup displayState;
        if (this.candidateContainer != null && (displayState = this.candidateContainer.getDisplayState()) != null && displayState.getInputHandler() != null) {
            return displayState.getInputHandler();
        }
        if (this.candidateContainer != null) {
            GridGroup selectionState = this.candidateContainer.getSelectionState();
            if (selectionState != null && selectionState.getInputHandler() != null) {
                return selectionState.getInputHandler();
            }
            return null;
        }
        return null;
    }

    /**
     * A non-empty list from the display state wins; otherwise the selection state's list is used.
     * An empty list is reported as null, so callers see either null or a non-empty list.
     */
    public final List<HitTestable> getActionGrids() {
        List<HitTestable> actionGrids;
        if (this.candidateContainer == null) {
            return null;
        }
        GridGroup displayState = this.candidateContainer.getDisplayState();
        if (displayState == null) {
            actionGrids = null;
        } else {
            actionGrids = displayState.getActionGrids();
        }
        if (actionGrids != null && !actionGrids.isEmpty()) {
            return actionGrids;
        }
        GridGroup selectionState = this.candidateContainer.getSelectionState();
        if (selectionState != null) {
            actionGrids = selectionState.getActionGrids();
        }
        if (actionGrids != null) {
            if (actionGrids.isEmpty()) {
                return null;
            }
            return actionGrids;
        }
        return null;
    }

    /**
     * Only the input collaborators come in here; the container and the view-side collaborators
     * arrive later through attachContainer and the setters.
     */
    public InputViewHandler(InputContext inputContext, InputStateReader inputStateReader, KeyEventCallback keyEventCallback) {
        this.inputContext = inputContext;
        this.inputStateReader = inputStateReader;
        this.keyEventCallback = keyEventCallback;
        this.ready = false;
    }
}
