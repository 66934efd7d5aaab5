/*
 * Input method service that forwards the framework's lifecycle, view, selection and key callbacks
 * to an ImeManager, held as an ImeViewHost and created in onCreate. Most callbacks run the
 * superclass first and then the controller, but configuration changes reverse that order, and key
 * events try the controller before the superclass. The candidates slot receives the controller's
 * keyboard view, and the input view slot receives its candidate view. When debug logging is on,
 * creation and input-start callbacks are bracketed with timestamped RebuildLogger markers.
 */
package com.iflytek.inputmethod;

import android.content.Intent;
import android.content.res.Configuration;
import android.inputmethodservice.AbstractInputMethodService;
import android.inputmethodservice.InputMethodService;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.ImeManager;
import com.iflytek.inputmethod.input.controller2.ImeViewHost;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.sound.musicskin.VolumeAdjustUtil;

/**
 * The IMEService is the subclass of {@link InputMethodService} which handles
 * the connection of service and editor.
 */
public class FlyIME extends InputMethodService {
    /**
     * Assigned only in onCreate; every other callback dereferences it, so they depend on onCreate
     * having run first.
     */
    private ImeViewHost imeController;

    /** {@inheritDoc} */
    @Override
    public void onCreate() {
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnCreate_Start", System.nanoTime(), null);
        super.onCreate();

        imeController = new ImeManager();
        // The controller receives the service before the framework asks for any view.
        imeController.attachService(this);
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnCreate_End", System.nanoTime(), null);
    }

    /** {@inheritDoc} */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller tears down its views after the framework's own destruction.
        imeController.onDestroyView();
        // Screens that live only with the input method (EmoticonAddActivity) close on this.
        sendBroadcast(new Intent("action_inputmethod_destory"));
    }

    /** {@inheritDoc} */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Framework-driven changes pass true; applyConfiguration is public, so it can also be
        // called with false.
        applyConfiguration(newConfig, true);
    }

    /**
     * Apply the configuration to current model data and view.
     *
     * @param newConfig
     *            The configuration to be applied.
     * @param isServiceChanged
     *            true, if the configuration is changed on IME instance.
     */
    public final void applyConfiguration(Configuration newConfig,
            boolean isServiceChanged) {
        // The controller sees the new configuration before the superclass handles it, so anything
        // the superclass rebuilds meets updated controller state.
        imeController.onConfigChanged(newConfig, isServiceChanged);
        super.onConfigurationChanged(newConfig);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onEvaluateFullscreenMode() {
        boolean isOriFullModed = super.onEvaluateFullscreenMode();
        // The framework's own fullscreen decision is only an input here; whatever the controller
        // returns is final.
        return imeController.onWindowShown(isOriFullModed);
    }

    /** {@inheritDoc} */
    @Override
    public boolean onEvaluateInputViewShown() {
        // Always true, so the input view is shown even when a hardware keyboard would normally
        // suppress it.
        return true;
    }

    /** {@inheritDoc} */
    @Override
    public void onUnbindInput() {
        setCandidatesViewShown(false);
        // The window is hidden only when the input view is up and the root view's window token
        // exists with a live binder; a detached view or a dead token skips the hide.
        if (isInputViewShown()
                && imeController.getRootView().getWindowToken() != null
                && imeController.getRootView().getWindowToken()
                        .isBinderAlive()) {
            requestHideSelf(0);
        }
        super.onUnbindInput();
    }

    /** {@inheritDoc} */
    @Override
    public void onComputeInsets(Insets outInsets) {
        super.onComputeInsets(outInsets);

        // Outside fullscreen, the content top is moved to the visible top, so the app lays out
        // against only the visible part of the window; for example, visibleTopInsets 300 makes
        // contentTopInsets 300.
        if (!isFullscreenMode()) {
            outInsets.contentTopInsets = outInsets.visibleTopInsets;
        }
    }

    /**
     * A new wrapper bound to this service is created each time the framework requests the
     * interface.
     */
    @Override
    public AbstractInputMethodImpl onCreateInputMethodInterface() {
        // use an implementation that ignores null sessions
        return new InputMethodWrapper(this);
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateCandidatesView() {
        // The framework's candidates area is given the controller's keyboard view.
        return imeController.getKeyboardView();
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateInputView() {
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnCreateView_Start", System.nanoTime(),
                    null);
        // The input view slot is filled with the controller's candidate view.
        View view = imeController.getCandidateView();
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnCreateView_End", System.nanoTime(),
                    null);
        return view;
    }

    /** {@inheritDoc} */
    @Override
    public void onStartInputView(EditorInfo info, boolean restarting) {
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnStartView_Start", System.nanoTime(),
                    null);
        super.onStartInputView(info, restarting);
        // The superclass runs first, so the framework has recorded the new editor before the
        // controller reacts to it.
        imeController.onStartInputView(info);
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME", "IME_OnStartView_End",
                    System.nanoTime(), null);
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishInputView(boolean finishingInput) {
        if (DebugLog.isEnabled())
            DebugLog.debug("FlyIME", "onFinishInputView");
        super.onFinishInputView(finishingInput);
        imeController.onFinishInputView();
    }

    @Override
    public void hideWindow() {
        super.hideWindow();
        // The controller hides its own view after the framework window is hidden.
        imeController.hideView();
    }

    /** {@inheritDoc} */
    @Override
    public void onStartInput(EditorInfo info, boolean restarting) {
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME",
                    "IME_OnStartInput_Start", System.nanoTime(),
                    null);
        super.onStartInput(info, restarting);
        imeController.onStartInput(info);
        if (DebugLog.isEnabled())
            RebuildLogger.logRebuild("FlyIME", "IME_OnStartInput_End",
                    System.nanoTime(), null);
    }

    /** {@inheritDoc} */
    @Override
    public void onFinishInput() {
        super.onFinishInput();
        imeController.onFinishInput();
    }

    /** {@inheritDoc} */
    @Override
    public void onUpdateSelection(int oldSelStart, int oldSelEnd,
            int newSelStart, int newSelEnd, int candidatesStart,
            int candidatesEnd) {
        super.onUpdateSelection(oldSelStart, oldSelEnd, newSelStart, newSelEnd,
                candidatesStart, candidatesEnd);
        // Arguments are passed in the reverse order of the callback's parameters. For example, a
        // caret moving from 3 to 5 with no composing text (candidates -1) arrives as (-1, -1, 5,
        // 5, 3, 3).
        imeController.onLayoutChanged(candidatesEnd, candidatesStart,
                newSelEnd, newSelStart, oldSelEnd, oldSelStart);
    }

    /**
     * While the input view is shown, the volume keys are first offered to
     * the volume helper; other keys go to the controller first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (isInputViewShown()) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (VolumeAdjustUtil.decreaseVolume(getApplicationContext())) {
                    return true;
                }
                // A volume key the helper declines goes straight to the superclass and never
                // reaches the controller.
                return super.onKeyDown(keyCode, event);
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                if (VolumeAdjustUtil.increaseVolume(getApplicationContext())) {
                    return true;
                }
                return super.onKeyDown(keyCode, event);
            }
        }
        // Other keys, and volume keys while the input view is hidden, go to the controller first.
        if (imeController.onKeyDown(event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Every key-up, volume keys included, is offered to the controller before the superclass.
        if (imeController.onKeyUp(event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

}
