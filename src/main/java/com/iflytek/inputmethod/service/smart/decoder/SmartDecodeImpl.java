/*
 * Front end of the decoder that turns each SmartEngine call into an android Message for
 * SmartDecodeHandler. The constructor builds one EntityStore and one EntityCache, hands both to
 * DecodeResultHandler and SmartDecodeHandler, and links the result handler back to the message
 * handler, so results come back through DecodeResultHandler to the EditorActions listener. Setters
 * and events are posted asynchronously with sendMessage or sendEmptyMessage. Queries block on
 * runSyncWithResult, and most of them map a null reply to a default of false, -1, 0 or null.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.candidate2.SmartEngine;
import com.iflytek.inputmethod.service.smart.dictloader.UpdateParams;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.engine.entity.ClassDictInfo;
import com.iflytek.inputmethod.service.smart.unpack.UsageCounter;

import java.util.Collection;
import java.util.List;

final class SmartDecodeImpl implements SmartEngine {

    private SmartDecodeHandler messageHandler;
    private DecodeResultHandler resultHandler;

    /**
     * The result handler is built first because the message handler's constructor takes it, and
     * setCallback then closes the loop back to the message handler.
     */
    public SmartDecodeImpl(Context context) {
        EntityCache entityCache;
        EntityStore entityStore = new EntityStore();
        entityCache = new EntityCache();
        resultHandler = new DecodeResultHandler(entityStore, entityCache);
        messageHandler = new SmartDecodeHandler(context, resultHandler, entityStore, entityCache);
        resultHandler.setCallback(messageHandler);
    }

    @Override
    public final void setSettings(EngineSettings settings) {
        // The same what value is also used by a runSyncWithResult query (detachClassDict). A what
        // number alone therefore doesn't identify an action; the calling path matters too.
        messageHandler.sendMessage(Message.obtain(messageHandler, 6, settings));
    }

    @Override
    public final void onCharShow(char ch, int keyValue, int compositionChar) {
        // Logged only with debugging on: a nanoTime mark taken on the calling thread before the
        // key is queued.
        if (DebugLog.isEnabled()) RebuildLogger.logRebuild("SmartDecodeImpl", "Decode_Py_Msg_Start", System.nanoTime(), "ch:" + ch);
        // keyValue goes in arg1 and compositionChar in arg2, and ch is autoboxed to a Character in
        // obj.
        messageHandler.sendMessage(Message.obtain(
                messageHandler, 1, keyValue, compositionChar, ch));
    }

    @Override
    public final void onSizeSet(int size) {
        // onSizeSet and onHeightSet share what 21: here arg1 carries the size and arg2 is 0, while
        // onHeightSet puts -1007 in arg1 and the height in arg2.
        messageHandler.sendMessage(Message.obtain(messageHandler, 21, size, 0));
    }

    @Override
    public final void onTextShow(String text, int offset, int count) {
        messageHandler.sendMessage(Message.obtain(
                messageHandler, 2, offset, count, text));
    }

    @Override
    public final void onHeightSet(int height) {
        messageHandler.sendMessage(Message.obtain(messageHandler, 21, -1007, height));
    }

    @Override
    public final void onWidthSet(int width) {
        // onWidthSet and onAlphaSet carry their value in arg1 with arg2 0.
        messageHandler.sendMessage(Message.obtain(messageHandler, 4, width, 0));
    }

    @Override
    public final void onAlphaSet(int alpha) {
        messageHandler.sendMessage(Message.obtain(messageHandler, 5, alpha, 0));
    }

    @Override
    public final void onReset() {
        messageHandler.sendEmptyMessage(8);
    }

    @Override
    public final void onHide() {
        messageHandler.sendEmptyMessage(27);
    }

    @Override
    public final void onKeyboardSet(EditorActions candidateListener) {
        // Not posted: the listener is set directly on the result handler, which only tracks state
        // until one is present.
        resultHandler.setCandidateListener(candidateListener);
    }

    @Override
    public final void onClear() {
        messageHandler.sendEmptyMessage(20);
    }

    @Override
    public final void onColorSet(int color) {
        // The color is placed in both arg1 and arg2.
        messageHandler.sendMessage(messageHandler.obtainMessage(12, color, color));
    }

    @Override
    public final void onShow() {
        messageHandler.sendEmptyMessage(13);
    }

    @Override
    public final void onRefresh() {
        messageHandler.sendEmptyMessage(28);
    }

    @Override
    public final void onPosShow(int x, int y, int width) {
        // Runs on the calling thread before the message is queued.
        UsageCounter.acquire();
        // The four-argument obtainMessage puts x and y in arg1 and arg2 and boxes width into obj.
        messageHandler.sendMessage(messageHandler.obtainMessage(22, x, y, width));
    }

    @Override
    public final void onModeSet(int mode) {
        messageHandler.sendMessage(messageHandler.obtainMessage(25, mode, mode));
    }

    @Override
    public final void onDismiss() {
        messageHandler.sendEmptyMessage(24);
    }

    @Override
    public final String getDictName() {
        // Blocks the caller until the handler answers; a null reply becomes null.
        Message msg = Message.obtain();
        msg.what = 18;
        Object rst = messageHandler.runSyncWithResult(msg);
        return rst != null ? (String) rst : null;
    }

    @Override
    public final boolean isTextValid(String codes) {
        // Returns false for any input without contacting the decoder.
        return false;
    }

    @Override
    public final int matchChars(char[] codes, boolean fuzzy, boolean sentense) {
        Message msg = Message.obtain();
        msg.what = 19;
        msg.obj = codes;
        // The booleans are encoded as 1 or 0 in arg1 and arg2.
        msg.arg1 = fuzzy?1:0;
        msg.arg2 = sentense?1:0;
        Object rst = messageHandler.runSyncWithResult(msg);
        // A null reply becomes 0.
        return rst != null ? (Integer) rst : 0;
    }

    @Override
    public final boolean isLoaded() {
        Message message = Message.obtain();
        message.what = 13;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final boolean isReady() {
        Message message = Message.obtain();
        message.what = 12;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final int getDictIndex(String text, int code) {
        Message message = Message.obtain();
        message.what = 11;
        message.arg1 = code;
        message.obj = text;
        Object result = messageHandler.runSyncWithResult(message);
        // A null reply becomes -1.
        return result != null ? (Integer) result : -1;
    }

    @Override
    public final boolean checkWord(String text, int code) {
        Message message = Message.obtain();
        message.what = 10;
        message.arg1 = code;
        message.obj = text;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final boolean matchAt(char[] codes, int pos) {
        Message message = Message.obtain();
        message.what = 9;
        message.arg1 = pos;
        message.obj = codes;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final boolean matchWithFlag(char[] codes, boolean flag) {
        Message message = Message.obtain();
        message.what = 17;
        message.arg1 = flag?1:0;
        message.obj = codes;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final boolean isValidCode(int code) {
        Message message = Message.obtain();
        message.what = 8;
        message.arg1 = code;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final ClassDictInfo findClassInfo(String text, boolean flag) {
        Message message = Message.obtain();
        message.what = 7;
        message.arg1 = flag?1:0;
        message.obj = text;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (ClassDictInfo) result : null;
    }

    @Override
    public final boolean detachClassDict(String dictId) {
        Message message = Message.obtain();
        message.what = 6;
        message.obj = dictId;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final void setFlag(boolean flag) {
        messageHandler.sendMessage(messageHandler.obtainMessage(9, flag ? 1 : 0, 0));
    }

    @Override
    public final ClassDictInfo findClassInfoAlt(String text, boolean flag) {
        Message message = Message.obtain();
        message.what = 5;
        message.arg1 = flag?1:0;
        message.obj = text;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (ClassDictInfo) result : null;
    }

    @Override
    public final Collection<ClassDictInfo> listClasses() {
        Message message = Message.obtain();
        message.what = 4;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Collection) result : null;
    }


    @Override
    public final boolean matchPrefix(char[] prefix, char[] candidate, int code) {
        Message message = Message.obtain();
        message.what = 3;
        // Both arrays travel in one char[][] obj, prefix first, and the code goes in arg1.
        message.obj = new char[][]{prefix, candidate};
        message.arg1 = code;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final boolean matchSame(char[] prefix, char[] candidate) {
        Message message = Message.obtain();
        message.what = 2;
        // Same packing as matchPrefix, but without a code argument.
        message.obj = new char[][]{prefix, candidate};
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final String readString(char[] codes, int pos) {
        Message message = Message.obtain();
        message.what = 1;
        message.arg1 = pos;
        message.obj = codes;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (String) result : null;
    }


    @Override
    public final void setLevelA(int level) {
        // What 14 is multiplexed by a sub-code in arg1, with the value in arg2: 1 and 2 for levels
        // B and A, 3 and 4 for flags A and B, 5 for level C, 6 and 7 for flags C and D, 16 for
        // page, 32 for flag change, 48 for the cursor rectangle and 64 for finish.
        messageHandler.sendMessage(Message.obtain(messageHandler, 14, 2, level));
    }

    @Override
    public final void setLevelB(int level) {
        messageHandler.sendMessage(Message.obtain(messageHandler, 14, 1, level));
    }

    @Override
    public final void setFlagA(boolean flag) {
        messageHandler.sendMessage(Message.obtain(messageHandler, 14, 3, flag?1:0));
    }

    @Override
    public final void setFlagB(boolean flag) {
        messageHandler.sendMessage(Message.obtain(messageHandler, 14, 4, flag?1:0));
    }

    @Override
    public final void onFinish() {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 64, 0));
    }

    @Override
    public final void refresh() {
        // Sends the same what-14, sub-code-64 message as onFinish.
        onFinish();
    }

    @Override
    public final void onCursorMove(int left, int top, int right, int bottom) {
        // The four edges are wrapped in a new Rect carried in obj.
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 48, 0, new Rect(left, top, right, bottom)));
    }

    @Override
    public final void onFlagChange(boolean flag) {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 32, flag?1:0));
    }

    @Override
    public final void onPageChange(int page) {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 16, page));
    }

    @Override
    public final void setLevelC(int level) {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 5, level));
    }

    @Override
    public final void onListShow(List<? extends Candidate> candidates, int offset) {
        // The list is posted as is, and offset fills both arg1 and arg2.
        messageHandler.sendMessage(messageHandler.obtainMessage(18, offset, offset, candidates));
    }

    @Override
    public final void resetEngine() {
        messageHandler.sendEmptyMessage(30);
    }

    @Override
    public final void startEngine() {
        messageHandler.sendEmptyMessage(31);
    }

    @Override
    public final void stopEngine() {
        // the handwriting's pending recognition (26) is dropped too
        messageHandler.removeMessages(26);
        // Posted after the removal, so the dismissal is queued behind whatever other work is still
        // pending.
        onDismiss();
    }

    @Override
    public final void setFlagC(boolean flag) {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 6, flag?1:0));
    }

    @Override
    public final void setFlagD(boolean flag) {
        messageHandler.sendMessage(messageHandler.obtainMessage(14, 7, flag?1:0));
    }

    @Override
    public final void setInputMonitor(LazyLogForwarder input) {
        // The monitor reaches both sides: the decoder gets it when it processes what 32, while the
        // result handler gets it immediately on the next line.
        messageHandler.sendMessage(messageHandler.obtainMessage(32, input));
        resultHandler.setInputListener(input);
    }

    @Override
    public final int getState() {
        // A null reply becomes -1.
        Message message = Message.obtain();
        message.what = 21;
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Integer) result : -1;
    }

    @Override
    public final void onUpdate() {
        messageHandler.sendEmptyMessage(33);
    }

    @Override
    public final CandidateSource getCandidateSource() {
        // Returns the same result handler on every call, so callers read the live decoded state.
        return resultHandler;
    }

    @Override
    public final void onPositionSet(Positioned position) {
        messageHandler.sendMessage(messageHandler.obtainMessage(34, position));
    }

    @Override
    public final void onLayoutSet(int x, int y, int w, int h, int left, int top, int right, int bottom) {
        // The eight values are bundled into a single UpdateParams carried in obj.
        UpdateParams up = new UpdateParams(x, y, w, h, left, top, right, bottom);
        messageHandler.sendMessage(messageHandler.obtainMessage(35, up));
    }

    @Override
    public final void warmUp() {
        messageHandler.sendEmptyMessage(36);
    }

    @Override
    public final boolean isBusy() {
        Message msg = Message.obtain();
        msg.what = 22;
        Object result = messageHandler.runSyncWithResult(msg);
        return (Boolean) result;
    }

    @Override
    public final boolean checkWordAt(String text, int code) {
        Message message = Message.obtain();
        message.what = 23;
        message.arg1 = code;
        message.obj = text;
        // A null reply becomes false.
        Object result = messageHandler.runSyncWithResult(message);
        return result != null ? (Boolean) result : false;
    }

    @Override
    public final void setListener(BaseListener listener) {
        // The listener is carried in obj with what 37 and applied on the handler's thread.
        messageHandler.sendMessage(messageHandler.obtainMessage(37, listener));
    }
}
