/*
 * Coordinates the input method's on-screen views: bindControllers creates and wires
 * PopupController, HcrViewManager, BalloonPresenter, BalloonManager, SearchSugManager,
 * ExpressionAdapter and InputViewHandler, and buildView then creates a CandidateContainer and
 * attaches each of them to it. At any time one of two views is current: the CandidateContainer or
 * a view created by the plugin registered under id 34. checkGameAssistShow picks between them for
 * each editor and installs the choice with InputMethodService.setInputView. Most calls are
 * forwarded to InputViewHandler or PopupController, so bindControllers must run before any other
 * method, and the layout getters return 0 until a view has been built.
 */
package com.iflytek.inputmethod.input.view.balloon;

import android.app.Dialog;
import android.graphics.Rect;
import android.inputmethodservice.InputMethodService;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.widget.PopupWindow;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.gesture.Direction;
import com.iflytek.inputmethod.input.controller2.DialogHost;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.callback.InputContext;
import com.iflytek.inputmethod.input.handler.ExpressionInputListener;
import com.iflytek.inputmethod.input.handler.InputCallback;
import com.iflytek.inputmethod.input.handler.KeyEventCallback;
import com.iflytek.inputmethod.input.process.PhraseGroupData;
import com.iflytek.inputmethod.input.mode.InputController;
import com.iflytek.inputmethod.input.view.display.candidate.CandidateContainer;
import com.iflytek.inputmethod.input.view.display.callback.HitTarget;
import com.iflytek.inputmethod.input.view.display.callback.HitTestable;
import com.iflytek.inputmethod.input.view.display.expression.adapter.ExpressionAdapter;
import com.iflytek.inputmethod.input.view.display.tempfloating.SearchSugManager;
import com.iflytek.inputmethod.input.view.grid.Grid;
import com.iflytek.inputmethod.input.view.adapter.ItemSelectListener;
import com.iflytek.inputmethod.input.view.callback.CandidateController;
import com.iflytek.inputmethod.input.view.callback.CandidateHost;
import com.iflytek.inputmethod.input.view.callback.InputConnectionHost;
import com.iflytek.inputmethod.input.view.callback.LayoutMetrics;
import com.iflytek.inputmethod.input.view.callback.ScrollState;
import com.iflytek.inputmethod.input.view.callback.StateQuery;
import com.iflytek.inputmethod.input.view.util.MutablePair;
import com.iflytek.inputmethod.input.view.util.Span;
import com.iflytek.inputmethod.inputmode.interfaces.InputMode;
import com.iflytek.inputmethod.newui.control.interfaces.IPluginInputView;
import com.iflytek.inputmethod.newui.control.interfaces.IPluginInputView2;
import com.iflytek.inputmethod.plugin.interfaces.IPlugin;
import com.iflytek.inputmethod.plugin.type.gameassist.GameInputListener;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.ipc.LogCallback;
import com.iflytek.inputmethod.service.data.module.plugin.PluginOperationListener;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;

import java.util.List;

/**
 * 对输入法View进行逻辑控制的管理器
 */
public final class DefaultInputViewManager implements InputConnectionHost, CandidateHost, LayoutMetrics, ScrollState,
        PluginOperationListener {
    private InputMethodService inputMethodService;
    private InputCallback compositionState;
    private InputController keyboardState;
    private InputContext inputContext;
    private ImeCallback editorState;
    private DialogHost inputProcessor;
    private SmartEngineProxy smartInputController;
    private ExternalAssistManager assistService;

    /**
     * The CandidateContainer created by buildView; null until then, and replaced by a new instance
     * on every buildView call.
     */
    private CandidateContainer mainInputView;
    /**
     * Set by attachPlugin when a plugin implements IPluginInputView, and cleared by
     * onPluginUpdated.
     */
    private IPluginInputView pluginView;
    /**
     * The view returned by pluginView.createView in checkGameAssistShow; getAnchor and
     * onPluginUpdated set it back to null.
     */
    private View gameAssistView;

    // 对两个View进行切换时，需要调用InputMethodService.setInputView(View)
    private View currentView;
    private ExpressionInputListener candidateHost;
    private ExpressionAdapter expressionViewController;
    InputViewHandler inputViewController;
    HcrViewManager keyboardController;
    private CandidateController toolbarController;
    private BalloonPresenter candidatePanel;
    private PopupController dispatcher;
    private BalloonManager popupController;
    private GameInputListener gameAssistPlugin;

    /**
     * Holds the offsets from setViewOffset, with start as bottom and end as top, so buildView can
     * reapply values that were set before the main view existed.
     */
    private Span pendingOffset;

    /**
     * Created lazily by initKeyProcessor and shared with every plugin attached afterwards;
     * onPluginUpdated clears it so the next plugin gets a new instance.
     */
    private PhraseGroupData keyProcessorListener;

    public DefaultInputViewManager(InputMethodService inputMethodService) {
        this.inputMethodService = inputMethodService;
    }

    @Override
    public final View getView() {
        return mainInputView;
    }

    @Override
    public final boolean isCandidateShown() {
        return inputViewController.hasCandidates();
    }

    @Override
    public final boolean hasPendingInput() {
        return inputViewController.isExpanded();
    }

    /**
     * Always builds a new CandidateContainer, so each call replaces the previous main view. If no
     * plugin is attached yet, it tries plugin 34 from the plugin manager. An existing
     * plugin-created view is destroyed and dropped, so the main view becomes current.
     */
    @Override
    public final View getAnchor() {
        if (DebugLog.isEnabled()) {
            DebugLog.log("DefaultInputViewManager", "createInputView");
        }
        buildView();
        if (null == pluginView) {
            attachPlugin(inputContext.getCandidateState().getPlugin(34));
        }
        if (null != pluginView) {
            if (null != gameAssistView) {
                pluginView.destroyView();
                gameAssistView = null;
            }
        }
        currentView = mainInputView;
        return currentView;
    }

    @Override
    public final void onTouchEvent(MotionEvent motionEvent) {
        inputViewController.handleTouchEvent(motionEvent);
    }

    /**
     * Performs IME_ACTION_SEND on the editor's input connection and returns whether the editor
     * handled it; returns false when there is no connection.
     */
    @Override
    public final boolean isEditable() {
        InputConnection inputConnection = editorState.getInputConnection();
        return null != inputConnection ? inputConnection.performEditorAction(EditorInfo.IME_ACTION_SEND) : false;
    }

    @Override
    public final EditorInfo getEditorInfo() {
        return editorState.getEditorInfo();
    }

    @Override
    public final boolean isKeyVisible(int keyCode) {
        return inputViewController.isKeyVisible(keyCode);
    }

    /**
     * Returns the handler's focus index only while the main view is current; while the plugin view
     * is current it returns 0.
     */
    @Override
    public final int getKeyboardState() {
        return currentView == mainInputView ? inputViewController.getFocusIndex() : 0;
    }

    /**
     * Forwarded only while the plugin-created view exists and is current; otherwise the mode
     * change is dropped. changeShowType, switchLayout and switchPage use the same guard, and the
     * first two also require the plugin to implement IPluginInputView2.
     */
    public final void notifyModeChange(InputMode mode) {
        if (null != pluginView && null != gameAssistView && currentView == gameAssistView) {
            pluginView.notifyModeChange(mode);
        }
    }

    public final void changeShowType(InputMode mode, int showType) {
        if (null != pluginView && null != gameAssistView && currentView == gameAssistView
                && pluginView instanceof IPluginInputView2) {
            ((IPluginInputView2) pluginView).changeInputViewShowType(mode, showType);
        }
    }

    public final void switchLayout(InputMode mode) {
        if (null != pluginView && null != gameAssistView && currentView == gameAssistView
                && pluginView instanceof IPluginInputView2) {
            ((IPluginInputView2) pluginView).switchInputViewLayout(mode);
        }
    }

    public final void switchPage(Direction direction, int gestureExtra) {
        if (null != pluginView && null != gameAssistView && currentView == gameAssistView) {
            pluginView.switchPage(direction, gestureExtra);
        }
    }

    /**
     * True only when the handler is ready, the editor is composing, the main view is shown, and
     * its window token is non-null with a live binder. When this is false, showPanel and
     * showDialogInPanel do nothing and return false.
     */
    @Override
    public final boolean isLandscape() {
        return inputViewController.isReady() && editorState.isComposing() && mainInputView.isShown()
                && null != mainInputView.getWindowToken() && mainInputView.getWindowToken().isBinderAlive();
    }

    @Override
    public final void dismissAll() {
        dispatcher.dismissDialog();
        dispatcher.tryDismiss();
    }

    /**
     * While the main view is current, flag and obj go to the handler; otherwise the plugin view
     * receives only the flag, and obj is not passed on.
     */
    @Override
    public final void onValue(int flag, Object obj) {
        if (currentView == mainInputView) {
            inputViewController.notifyInputDataChanged(flag, obj);
        } else if (null != pluginView) {
            pluginView.notifyContentChange(flag);
        }
    }

    @Override
    public final void notifyInputMode(int mode) {
        inputViewController.notifyInputModeChanged(mode, -1);
    }

    @Override
    public final boolean showPanel(int type) {
        return isLandscape() ? dispatcher.showPanel(type) : false;
    }

    public final boolean showDialogInPanel(Dialog dialog, boolean dialog2) {
        return isLandscape() ? dispatcher.showDialog(dialog, dialog2) : false;
    }

    public final boolean isShowing() {
        return dispatcher.isShowing();
    }

    @Override
    public final void onFinish() {
        smartInputController.onReset();
    }

    @Override
    public final void onPause() {
        inputViewController.cancelTouch(null);
    }

    @Override
    public final void onResume() {
        // Resets the engine's input and clears composing before the panel is shown again.
        smartInputController.onReset();
        editorState.clearComposing();
        // Panel type 7 is requested without the isLandscape check that showPanel applies.
        dispatcher.showPanel(7);
    }

    /**
     * Resets the handler and the popup controller and destroys the plugin's view. buildView calls
     * this first, so every rebuild does the same.
     */
    @Override
    public final void show() {
        inputViewController.reset();
        if (null != popupController) {
            popupController.reset();
        }
        if (null != pluginView) {
            pluginView.destroyView();
        }
    }

    /**
     * Acts only while the main view is current: it restarts the handler's input view and dismisses
     * popups of type 16.
     */
    @Override
    public final void hide() {
        if (currentView == mainInputView) {
            inputViewController.onStartInputView();
            dispatcher.dismissPopupOfType(16);
        }
    }

    @Override
    public final void setVisible(boolean visible) {
        keyboardController.setHcrVisible(visible);
        dispatcher.setActive(visible);
        candidatePanel.setEnabled(visible);
    }

    @Override
    public final void reset() {
        inputViewController.reset();
    }

    public final void refresh() {
        inputViewController.refreshCustomView();
    }

    @Override
    public final void setMode(int mode) {
        keyboardController.setMode(mode);
    }

    @Override
    public final HitTarget getState() {
        return inputViewController.getHitTarget();
    }

    @Override
    public final List<HitTestable> getCandidates() {
        return inputViewController.getActionGrids();
    }

    @Override
    public final void finishAnimation() {
        // create main input view.
        if (null == mainInputView) {
            // Unlike getAnchor, this keeps an existing main view.
            buildView();
        }
    }

    /**
     * Reads the height of the main view's display grid; returns 0 when either the view or the grid
     * is absent.
     */
    @Override
    public final int getWidth() {
        Grid displayState = null != mainInputView ? mainInputView.getDisplayState() : null;
        return null != displayState ? displayState.getHeight() : 0;
    }

    @Override
    public final Grid getKeyboardLayout() {
        return null != mainInputView ? mainInputView.getDisplayState() : null;
    }

    @Override
    public final int getHeight() {
        Grid selectionState = null != mainInputView ? mainInputView.getSelectionState() : null;
        return null != selectionState ? selectionState.getHeight() : 0;
    }

    @Override
    public final boolean updateLayoutParams(int width, int height) {
        inputViewController.setOffset(width, height);
        return true;
    }

    /**
     * This getter and the metric getters after it read from the main view's controller or holder,
     * and return 0 (or a scale of 1.0) before buildView has run.
     */
    @Override
    public final int getKeyWidth() {
        return null != mainInputView ? mainInputView.getController().getWidth() : 0;
    }

    @Override
    public final int getKeyHeight() {
        return null != mainInputView ? mainInputView.getController().getHeight() : 0;
    }

    @Override
    public final float getScale() {
        return null != mainInputView ? mainInputView.getController().getAverageScale() : 1.0F;
    }

    @Override
    public final int getPaddingLeft() {
        return null != mainInputView ? mainInputView.getHolder().getWidth() : 0;
    }

    @Override
    public final int getPaddingTop() {
        return null != mainInputView ? mainInputView.getController().getContentOffset() : 0;
    }

    @Override
    public final int getPaddingRight() {
        return null != mainInputView ? mainInputView.getHolder().getHeight() : 0;
    }

    /**
     * A candidate count of -1 returns false without notifying anyone. Any other count notifies the
     * handler with mode 16 and the key, then returns true.
     */
    @Override
    public final boolean canScroll(int key) {
        if (compositionState.getCandidateCount() == -1) {
            return false;
        } else {
            inputViewController.notifyInputModeChanged(16, key);
            return true;
        }
    }

    @Override
    public final boolean isKeyPressed(int keyCode) {
        return inputViewController.isKeyEnabled(keyCode);
    }

    /**
     * True only on large screens while the keyboard is neither composing nor in number mode, and
     * then unless mode value 4 is 3 and mode value 8 is 0. Example: values 3 and 0 give false;
     * values 3 and 1, or 2 and 0, give true.
     */
    @Override
    public final boolean isAnimating() {
        boolean isAnimating = false;
        if (ScreenMetrics.isLargeScreen(inputMethodService) && !keyboardState.isComposing()
                && !keyboardState.isNumberMode()) {
            int global = keyboardState.getModeValue(4);
            int hcr = keyboardState.getModeValue(8);
            if (global != 3 || hcr != 0) {
                isAnimating = true;
            }
        }
        return isAnimating;
    }

    @Override
    public final boolean showAtLocation(PopupWindow window, int gravity, int x, int y,
                                        PopupWindow.OnDismissListener onDismissListener) {
        return dispatcher.showAtLocation(window, gravity, x, y, onDismissListener);
    }

    @Override
    public final boolean showAtOffset(PopupWindow window, int x, int y, PopupWindow.OnDismissListener onDismissListener) {
        return dispatcher.showAtOffset(window, x, y, onDismissListener);
    }

    @Override
    public final void dismissPopupByKey(int key) {
        dispatcher.dismissPopupOfType(key);
    }

    @Override
    public final CandidateController getController() {
        return toolbarController;
    }

    public final void setItemSelectListener(ItemSelectListener listener) {
        inputViewController.setItemSelectListener(listener);
    }

    @Override
    public final Rect getBounds() {
        return inputViewController.getBounds();
    }

    public final void hideInputView() {
        if (null != pluginView) {
            pluginView.hideView();
        }
        candidatePanel.onUpdate();
    }

    /**
     * Stores the offsets so buildView can apply them to a main view created later.
     */
    public final void setViewOffset(int bottom, int top) {
        pendingOffset.start = bottom;
        pendingOffset.end = top;
        if (null != mainInputView) {
            mainInputView.getController();
        }
    }

    public final int getSelectionStart() {
        return inputViewController.getOffsetX();
    }

    public final int getSelectionEnd() {
        return inputViewController.getOffsetY();
    }

    /**
     * Logs, then attaches the plugin; attachPlugin ignores a plugin that does not implement
     * IPluginInputView.
     */
    @Override
    public final void onPluginReady(IPlugin plugin) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("DefaultInputViewManager", "onEnabled");
        }
        attachPlugin(plugin);
    }

    /**
     * Discards the plugin, its created view and the shared key processor listener. It then builds
     * the main view only if none exists, so the next checkGameAssistShow falls back to the main
     * view.
     */
    @Override
    public final void onPluginUpdated(IPlugin plugin) {
        if (DebugLog.isEnabled()) {
            DebugLog.log("DefaultInputViewManager", "onDisabled");
        }
        gameAssistView = null;
        if (null != pluginView) {
            pluginView.destroyView();
            pluginView = null;
        }
        keyProcessorListener = null;
        if (null == mainInputView) {
            buildView();
        }
    }

    /**
     * Delegates to onPluginReady, which attaches the given plugin if it implements
     * IPluginInputView.
     */
    @Override
    public final void onPluginDeleted(IPlugin plugin) {
        onPluginReady(plugin);
    }

    @Override
    public final void onPluginFailed(String pluginId) {
    }

    /**
     * Must run once before any other method, because almost every method uses the objects built
     * here. PopupController is created first because HcrViewManager, BalloonPresenter and
     * BalloonManager are built with it or registered on it, and InputViewHandler is wired last so
     * it receives all of them. The instance finally registers itself for plugin 34 so the plugin
     * listener callbacks reach it.
     */
    public final void bindControllers(ImeCallback inputPanel, DialogHost inputOption, SmartEngineProxy smartInputController,
                                      ExpressionInputListener candidateHost, InputCallback inputOptionController,
                                      KeyEventCallback keyEventController, StateQuery smartInputOptionsController,
                                      InputContext controller, InputController inputModeController,
                                      ExternalAssistManager externalAssistantList, LogCallback systemConfigController,
                                      GameInputListener gameAssistPlugin) {
        // Save parameters to members
        this.compositionState = inputOptionController;
        this.keyboardState = inputModeController;
        this.inputContext = controller;
        this.editorState = inputPanel;
        this.inputProcessor = inputOption;
        this.smartInputController = smartInputController;
        this.assistService = externalAssistantList;
        this.candidateHost = candidateHost;
        this.gameAssistPlugin = gameAssistPlugin;
        pendingOffset = new Span();

        dispatcher = new PopupController(inputMethodService, assistService);
        keyboardController = new HcrViewManager(inputMethodService, dispatcher, controller, keyEventController,
                this, this, smartInputOptionsController);
        dispatcher.setHcrViewManager(keyboardController);
        dispatcher.init(inputOptionController, this, this, this, controller, smartInputOptionsController, inputModeController,
                inputPanel, systemConfigController, inputOption);
        candidatePanel = new BalloonPresenter(inputMethodService, controller, this, compositionState, inputModeController);
        dispatcher.setBalloonPresenter(candidatePanel);
        popupController = new BalloonManager(inputMethodService, controller, inputModeController, compositionState, this);
        toolbarController = new SearchSugManager(inputMethodService, candidatePanel, inputOption, assistService, inputContext);
        candidatePanel.setTouchModule(toolbarController);

        // mainInputView is passed as it stands, which is null unless a view was already built;
        // buildView later points the adapter at each new main view through setAnchorView.
        expressionViewController = new ExpressionAdapter(editorState.getContext(), compositionState, mainInputView, inputContext,
                assistService, editorState, inputOption);
        candidateHost.onExpressionSelected(expressionViewController);
        inputViewController = new InputViewHandler(controller, inputModeController, keyEventController);
        inputViewController.setDialogHost(inputOption);
        inputViewController.setHcrViewManager(keyboardController);
        inputViewController.setPopupController(dispatcher);
        inputViewController.setBalloonPresenter(candidatePanel);
        inputViewController.setExpressionAdapter(expressionViewController);

        // release removes this registration.
        inputContext.getCandidateState().getPluginManager().onPluginAdded(34, this);
    }

    /**
     * A null plugin, or one that is not an IPluginInputView, leaves pluginView unchanged.
     * Otherwise the shared key processor listener is created if needed and given to the plugin
     * before any view is made.
     */
    private void attachPlugin(IPlugin iPlugin) {
        if (null != iPlugin && iPlugin instanceof IPluginInputView) {
            pluginView = (IPluginInputView) iPlugin;
            initKeyProcessor();
            pluginView.setKeyProcessorListener(keyProcessorListener);
        }
    }

    /**
     * Returns a pair: whether the plugin view is now current, and whether the input view was
     * switched. Without a plugin, the main view is installed if needed and the second flag is
     * always true. With a plugin, canShowView decides. Example: a plugin is present, canShowView
     * is true and no plugin view exists yet; createView returns a view, it becomes current and is
     * installed, and the result is (true, true). If instead the main view is already current and
     * canShowView is false, the result is (false, false).
     */
    public final MutablePair<Boolean, Boolean> checkGameAssistShow(EditorInfo editorInfo) {
        boolean checkGameAssist = false;
        boolean shouldSetInputView = false;
        if (null == pluginView) {
            // In this branch setInputView is called without updateFullscreenMode, unlike the
            // plugin branch below.
            if (currentView != mainInputView) {
                currentView = mainInputView;
                inputMethodService.setInputView(currentView);
            }
            shouldSetInputView = true;
        } else {
            boolean show = pluginView.canShowView(editorInfo);
            if (DebugLog.isEnabled()) {
                DebugLog.log("DefaultInputViewManager", "checkGameAssistShow: canshow = " + show);
            }
            if (show && currentView != gameAssistView) {
                if (null != pluginView && null == gameAssistView) {
                    if (DebugLog.isEnabled()) {
                        DebugLog.log("DefaultInputViewManager", "createGameAssistView");
                    }
                    initKeyProcessor();
                    pluginView.setKeyProcessorListener(keyProcessorListener);
                    gameAssistView = pluginView.createView();
                }
                // If createView returned null, the current view is kept and nothing is installed.
                if (null != gameAssistView) {
                    currentView = gameAssistView;
                    shouldSetInputView = true;
                }
            } else if (!show && currentView != mainInputView) {
                currentView = mainInputView;
                shouldSetInputView = true;
            }
            if (shouldSetInputView) {
                inputMethodService.setInputView(currentView);
                inputMethodService.updateFullscreenMode();
            }
            if (currentView == gameAssistView) {
                checkGameAssist = true;
            }
        }
        return new MutablePair<>(Boolean.valueOf(checkGameAssist), Boolean.valueOf(shouldSetInputView));
    }

    /**
     * Calls show first, so the handler and popup controller are reset and any plugin view is
     * destroyed before the new container is bound to PopupController, BalloonManager,
     * InputViewHandler and ExpressionAdapter. The stored offsets are then reapplied, and a
     * visibility listener is attached that refreshes HcrViewManager or dismisses its current item.
     * Requires bindControllers to have run.
     */
    private View buildView() {
        show();

        mainInputView = new CandidateContainer(inputMethodService);

        mainInputView.bind(dispatcher, popupController, compositionState, this, inputContext, this);
        popupController.setAnchorView(mainInputView);
        inputViewController.attachContainer(mainInputView);
        expressionViewController.setAnchorView(mainInputView);
        setViewOffset(pendingOffset.start, pendingOffset.end);

        mainInputView.setVisibilityListener(new InputViewVisibilityListener(this));
        return mainInputView;
    }

    /**
     * Releases the HcrViewManager, clears the search-suggestion composition and removes the plugin
     * registration made in bindControllers.
     */
    public final void release() {
        keyboardController.release();
        toolbarController.clearComposition();
        inputContext.getCandidateState().getPluginManager().onPluginRemoved(34, this);
    }

    /**
     * Built once and then reused; all of its collaborators come from bindControllers, so it must
     * not be called before that.
     */
    private void initKeyProcessor() {
        if (null == keyProcessorListener) {
            keyProcessorListener = new PhraseGroupData(inputMethodService, candidateHost, compositionState,
                    keyboardState);
            keyProcessorListener.bindController(inputContext);
            keyProcessorListener.setInputDispatcher(this);
            keyProcessorListener.bindAssistant(assistService);
            keyProcessorListener.setInputPanel(editorState);
            keyProcessorListener.setSmartController(smartInputController);
            keyProcessorListener.setGestureListener(gameAssistPlugin);
            keyProcessorListener.setToastPresenter(inputProcessor);
        }
    }

    public final boolean tryDismiss() {
        return dispatcher.tryDismiss();
    }
}
