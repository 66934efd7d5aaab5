/*
 * Exposes one shared SmartEngine as an app service, forwarding every interface call unchanged to
 * the static engine field while keeping the callbacks and services that SmartEnvironmentImpl reads
 * back. The call order matters: onStart stores the application context, and init uses it to
 * acquire service 19 as a DataManager. init then builds the engine once per process and installs a
 * fresh SmartEnvironmentImpl bound to this proxy. Forwarding methods, including the null setters
 * in onStop, dereference engine, so they need init to have run first. onDestroy gives service 19
 * back but leaves the static engine alive.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.content.Context;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.SmartEngine;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.servicemanager.AppService;
import com.iflytek.inputmethod.servicemanager.ServiceManager;

import java.lang.ref.WeakReference;
import java.util.Collection;
import java.util.List;

public final class SmartEngineProxy extends AppService implements SmartEngine {

    /**
     * Static, so it is shared by every proxy instance and outlives onDestroy. It stays null until
     * the first init on any instance.
     */
    static SmartEngine engine;
    /**
     * Volatile because SmartEnvironmentImpl.setAlternateLanguage sets it to true, possibly from
     * another thread than the readers.
     */
    static volatile boolean engineReady;

    Context context;
    DataManager dataManager;
    /**
     * Held weakly so the proxy does not keep the input view alive.
     * SmartEnvironmentImpl.getLanguage treats a cleared reference as no view.
     */
    WeakReference<ImeCallback> inputView;
    /**
     * May be null. The environment then reports defaults: recognition mode 1, index 0, a null name
     * and a null assistant.
     */
    ExternalAssistManager assistService;
    /**
     * Kept so SmartEnvironmentImpl.getInputMonitor can return the monitor last passed to
     * setInputMonitor.
     */
    LazyLogForwarder listener;

    @Override
    protected void onStart(Context context) {
        // Only the application context is kept, so no shorter-lived context is retained. init and
        // the environment both use it.
        this.context = context.getApplicationContext();
    }

    @Override
    public void onStop() {
        // Each null detaches one callback. Every call except setInputView also forwards to engine,
        // so init must have run before onStop.
        setInputView(null);
        onPositionSet(null);
        setInputMonitor(null);
        onKeyboardSet(null);
        setListener(null);
        assistService = null;
    }

    public void setAssistService(ExternalAssistManager assistService) {
        this.assistService = assistService;
    }

    public void init() {
        // Reacquired on every init. The matching release of service 19 is in onDestroy.
        dataManager = (DataManager) ServiceManager.acquire(context, 19);
        if (engine == null) {
            // Built only once. Later init calls, from this or another proxy, reuse it.
            engine = new SmartDecodeImpl(context);
        }
        // Runs on every init, so the shared engine's settings are always re-pointed at the proxy
        // that called init last.
        engine.setSettings(new SmartEnvironmentImpl(this,
                dataManager.getPreferenceSettings(), dataManager.getInnerPreferences()));
    }

    public void setInputView(ImeCallback callback) {
        if (callback != null) {
            // Each non-null callback replaces the previous reference. A null callback with no
            // current reference does nothing.
            this.inputView = new WeakReference<>(callback);
        } else if (inputView != null) {
            // Clearing before dropping the reference means any environment still holding the old
            // WeakReference also sees null.
            inputView.clear();
            inputView = null;
        }
    }

    @Override
    public boolean isTextValid(String textBuf) {
        return engine.isTextValid(textBuf);
    }

    @Override
    public int matchChars(char[] word, boolean isCursorWord, boolean isKeyStroke) {
        return engine.matchChars(word, isCursorWord, isKeyStroke);
    }

    @Override
    public String getDictName() {
        return engine.getDictName();
    }

    @Override
    public boolean isLoaded() {
        return engine.isLoaded();
    }

    @Override
    public boolean isReady() {
        return engine.isReady();
    }

    @Override
    public int getDictIndex(String word, int word_len) {
        return engine.getDictIndex(word, word_len);
    }

    @Override
    public boolean checkWord(String word, int word_len) {
        return engine.checkWord(word, word_len);
    }

    @Override
    public boolean matchAt(char[] text, int textIndex) {
        return engine.matchAt(text, textIndex);
    }

    @Override
    public boolean matchWithFlag(char[] word, boolean isFirstMatch) {
        return engine.matchWithFlag(word, isFirstMatch);
    }

    @Override
    public boolean isValidCode(int code) {
        return engine.isValidCode(code);
    }

    @Override
    public ClassDictInfo findClassInfo(String key, boolean exact) {
        return engine.findClassInfo(key, exact);
    }

    @Override
    public boolean detachClassDict(String dictId) {
        return engine.detachClassDict(dictId);
    }

    @Override
    public void setFlag(boolean flag) {
        engine.setFlag(flag);
    }

    @Override
    public ClassDictInfo findClassInfoAlt(String key, boolean exact) {
        return engine.findClassInfoAlt(key, exact);
    }

    @Override
    public Collection<ClassDictInfo> listClasses() {
        return engine.listClasses();
    }

    @Override
    public boolean matchPrefix(char[] input, char[] result, int length) {
        return engine.matchPrefix(input, result, length);
    }

    @Override
    public boolean matchSame(char[] src, char[] dst) {
        return engine.matchSame(src, dst);
    }

    @Override
    public String readString(char[] chars, int length) {
        return engine.readString(chars, length);
    }

    @Override
    public void setLevelA(int level) {
        engine.setLevelA(level);
    }

    @Override
    public void setLevelB(int level) {
        engine.setLevelB(level);
    }

    @Override
    public void setFlagA(boolean enabled) {
        engine.setFlagA(enabled);
    }

    @Override
    public void setFlagB(boolean enabled) {
        engine.setFlagB(enabled);
    }

    @Override
    public void onFinish() {
        engine.onFinish();
    }

    @Override
    public void refresh() {
        engine.refresh();
    }

    @Override
    public void onCursorMove(int left, int top, int right, int bottom) {
        engine.onCursorMove(left, top, right, bottom);
    }

    @Override
    public void onFlagChange(boolean enabled) {
        engine.onFlagChange(enabled);
    }

    @Override
    public void onPageChange(int page) {
        engine.onPageChange(page);
    }

    @Override
    public void setLevelC(int level) {
        engine.setLevelC(level);
    }

    @Override
    public void setSettings(EngineSettings ctx) {
        // Replaces the environment that init installed on the shared engine.
        engine.setSettings(ctx);
    }

    @Override
    public void onHeightSet(int height) {
        engine.onHeightSet(height);
    }

    @Override
    public void onWidthSet(int width) {
        engine.onWidthSet(width);
    }

    @Override
    public void onAlphaSet(int alpha) {
        engine.onAlphaSet(alpha);
    }

    @Override
    public void onReset() {
        engine.onReset();
    }

    @Override
    public void onRefresh() {
        engine.onRefresh();
    }

    @Override
    public void onKeyboardSet(EditorActions actions) {
        engine.onKeyboardSet(actions);
    }

    @Override
    public void onCharShow(char ch, int x, int y) {
        engine.onCharShow(ch, x, y);
    }

    @Override
    public void onSizeSet(int size) {
        engine.onSizeSet(size);
    }

    @Override
    public void onTextShow(String text, int x, int y) {
        engine.onTextShow(text, x, y);
    }

    @Override
    public void onClear() {
        engine.onClear();
    }

    @Override
    public void onColorSet(int color) {
        engine.onColorSet(color);
    }

    @Override
    public void onShow() {
        engine.onShow();
    }

    @Override
    public void onHide() {
        engine.onHide();
    }

    @Override
    public void onPosShow(int type, int x, int y) {
        engine.onPosShow(type, x, y);
    }

    @Override
    public void onModeSet(int mode) {
        engine.onModeSet(mode);
    }

    @Override
    public void onDismiss() {
        engine.onDismiss();
    }

    @Override
    public void onDestroy() {
        // Releases only the data service. The static engine and its settings stay in place for the
        // next init.
        ServiceManager.release(context, 19);
    }

    @Override
    public void onListShow(List<? extends Candidate> candidates, int selected) {
        engine.onListShow(candidates, selected);
    }

    @Override
    public void resetEngine() {
        engine.resetEngine();
    }

    @Override
    public void startEngine() {
        engine.startEngine();
    }

    @Override
    public void stopEngine() {
        engine.stopEngine();
    }

    @Override
    public void setFlagC(boolean enabled) {
        engine.setFlagC(enabled);
    }

    @Override
    public void setFlagD(boolean enabled) {
        engine.setFlagD(enabled);
    }

    @Override
    public void setInputMonitor(LazyLogForwarder logMonitor) {
        // Stored before forwarding so the environment's getInputMonitor returns the same object
        // the engine received.
        this.listener = logMonitor;
        engine.setInputMonitor(logMonitor);
    }

    @Override
    public int getState() {
        return engine.getState();
    }

    @Override
    public void onUpdate() {
        engine.onUpdate();
    }

    @Override
    public CandidateSource getCandidateSource() {
        return engine.getCandidateSource();
    }

    @Override
    public void onPositionSet(Positioned listener) {
        engine.onPositionSet(listener);
    }

    @Override
    public void onLayoutSet(int left, int top, int right, int bottom, int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        engine.onLayoutSet(left, top, right, bottom, paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    @Override
    public void warmUp() {
        engine.warmUp();
    }

    @Override
    public boolean isBusy() {
        return engine.isBusy();
    }

    @Override
    public boolean checkWordAt(String word, int index) {
        return engine.checkWordAt(word, index);
    }

    @Override
    public void setListener(BaseListener listener) {
        engine.setListener(listener);
    }
}
