/*
 * Receives results and editor commands posted back from the decoding thread and exposes the latest
 * decoded session state to the candidate UI. onMessage copies or moves each incoming
 * SmartSessionState into the single candidateState field, records progress counters in
 * DecodeStats, then forwards to the EditorActions listener; the CandidateSource getters read that
 * same field. When a requested candidate or lock check lies beyond what is held locally,
 * getCandidate and isLocked send a convert request through the MessageProcessor and merge the
 * reply into candidateState. setCallback must be called before getCandidate, isLocked,
 * setPinyinIndex or reset, because those use callback without a null check.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.os.Message;

import com.iflytek.common.thread.callback.MessageCallback;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.service.smart.candidate2.Candidate;
import com.iflytek.inputmethod.service.smart.candidate2.CandidateSource;
import com.iflytek.inputmethod.service.smart.candidate2.EditorActions;
import com.iflytek.inputmethod.service.smart.candidate.DecodeStats;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.engine.entity.CompositionBuffer;
import com.iflytek.inputmethod.status.ImeStatus;

import java.util.ArrayList;

final class DecodeResultHandler implements MessageCallback,
        CandidateSource {

    /**
     * Returned unchanged by getMaxInputLength; nothing in this class checks input against it.
     */
    private static final int MAX_INPUT_LENGTH = 32;

    private EditorActions candidateListener;
    /**
     * Created once here and never reassigned, so the getters can read its fields without a null
     * check; every update mutates it in place through moveLightTo or copyLightTo.
     */
    private SmartSessionState candidateState = new SmartSessionState();
    private EntityStore dictEngine;
    private EntityCache combEngine;
    /**
     * Set by SmartDecodeImpl right after construction; used for the convert queries and the handle
     * calls.
     */
    private MessageProcessor callback;
    private static final String logTag = DecodeResultHandler.class.getSimpleName();
    private LazyLogForwarder inputListener;

    public DecodeResultHandler(EntityStore entityStore, EntityCache entityCache) {
        dictEngine = entityStore;
        combEngine = entityCache;
    }

    public final void setCallback(MessageProcessor callback) {
        this.callback = callback;
    }

    public final void setCandidateListener(EditorActions candidateListener) {
        this.candidateListener = candidateListener;
    }

    @Override
    public void onMessage(Message msg) {
        // Without a listener only the session state is kept up to date.
        if (candidateListener == null) {
            // What 1 merges the state with both engines and what 11 copies it; every other message
            // is dropped while no listener is set.
            if (msg.what == 1)
                ((SmartSessionState) msg.obj).moveLightTo(candidateState, dictEngine, combEngine);
            else if (msg.what == 11)
                ((SmartSessionState) msg.obj).copyLightTo(candidateState);
            return;
        }
        // Guarded so that the string concatenation only happens when debug logging is on.
        if (DebugLog.isEnabled())
            DebugLog.log(logTag, "onMessage--threadId:" + Thread.currentThread().getId()
                    + " msg.what:" + msg.what);
        switch (msg.what) {
            case 11:
                // For messages 11 and 1, arg1 is passed to onResult unchanged.
                int byteSize = msg.arg1;
                SmartSessionState wr = (SmartSessionState) msg.obj;
                wr.copyLightTo(candidateState);
                DecodeStats.stage = 1;
                DecodeStats.step = 4;
                // Packs the incoming item count into the high 16 bits and its count into the low
                // bits, for example 5 items and count 12 give 5 << 16 | 12 = 327692.
                DecodeStats.primary = wr.items.size() << 16 | wr.count;
                candidateListener.onResult(byteSize);
                break;
            // Same flow as case 11, but the state is merged with dictEngine and combEngine and the
            // step is recorded as 1 instead of 4.
            case 1:
                byteSize = msg.arg1;
                wr = (SmartSessionState) msg.obj;
                wr.moveLightTo(candidateState, dictEngine, combEngine);
                DecodeStats.stage = 1;
                DecodeStats.step = 1;
                DecodeStats.primary = wr.items.size() << 16 | wr.count;
                candidateListener.onResult(byteSize);
                break;
            case 8:
                candidateListener.onHcrTimeout();
                break;
            case 10:
                int ch = msg.arg1;
                // arg2 is narrowed to char, so only its low 16 bits reach the listener.
                candidateListener.onCharInput(ch, (char) msg.arg2);
                break;
            case 5:
                ch = msg.arg1;
                PooledParams commitData = (PooledParams)msg.obj;
                candidateListener.commitText(ch, commitData.code, commitData.word, commitData.extra, commitData.level, commitData.flag);
                // Recycled only after commitText returns, so its fields must not be read past this
                // point.
                commitData.recycle();
                break;
            case 7:
                byteSize = msg.arg1;
                candidateListener.deleteText(byteSize);
                break;
            case 3:
                ch = msg.arg1;
                candidateListener.notifyEvent(ch, (String) msg.obj, msg.arg2);
                break;
            case 9:
                ch = msg.arg1;
                candidateListener.setCursor(ch);
                break;
            case 4:
                int start = msg.arg1;
                int end = msg.arg2;
                // obj must be a non-null Integer; unboxing null would throw NullPointerException.
                int value = (Integer) msg.obj;
                candidateListener.onDelete(start, end, value);
                break;
            case 2:
                candidateListener.moveCursor(msg.arg1, msg.arg2);
                break;
        }
    }

    /**
     * Builds a comma-separated snapshot of the five DecodeStats counters plus the rejected
     * position and sizes, and does nothing while ImeStatus is not initialized. The type argument
     * tells the callers apart: 1 for an out-of-range position, 2 for a null convert reply, 3 for a
     * position still missing after the merge.
     */
    private static void logIllegal(int type, int getpos, int wordCount, int candidateListCnt) {
        if (!ImeStatus.isInitialized()) {
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(DecodeStats.stage).append(',');
        sb.append(DecodeStats.step).append(',');
        sb.append(DecodeStats.primary).append(',');
        sb.append(DecodeStats.secondary).append(',');
        sb.append(DecodeStats.tertiary).append(',');
        String logMsg = sb.toString();
        logMsg += ",type:" + type + ",getcndidate illegal:pos:"
                + getpos + ",count:" + wordCount + ",candidatelistCnt:" + candidateListCnt;
        // The exception is built but never thrown.
        new RuntimeException(logMsg);
    }

    /**
     * Positions already in items are served directly. For a position between items.size() and
     * count, a what-15 convert carrying caretPos asks the decoder to extend the list, the reply is
     * merged, and the lookup is retried. Example: 10 items, count 30, pos 12 triggers a convert
     * and returns items[12] only if the merged list now has at least 13 entries.
     */
    @Override
    public Candidate getCandidate(int pos) {
        if (DebugLog.isEnabled())
            DebugLog.log(logTag, "getCandidateWord--threadId:" + Thread.currentThread().getId()
                    + " pos:" + pos + " wordCount:" + candidateState.count);
        // A pos equal to count passes this check and goes down the convert path.
        if (pos < 0 || pos > candidateState.count) {
            logIllegal(1, pos, candidateState.count, candidateState.items.size());
            return null;
        } else if (pos >= candidateState.items.size()) {
            Message msg = Message.obtain();
            msg.what = 15;
            msg.arg1 = pos;
            msg.obj = candidateState.caretPos;
            SmartSessionState wr = callback.convert(msg);
            if (wr == null) {
                logIllegal(2, pos, candidateState.count, candidateState.items.size());
                return null;
            } else {
                wr.moveLightTo(candidateState, dictEngine, combEngine);
                // Stage and step 3 with the tertiary counter mark a fetch made on demand by the
                // UI.
                DecodeStats.stage = 3;
                DecodeStats.step = 3;
                DecodeStats.tertiary = wr.items.size() << 16 | wr.count;
                if (pos < candidateState.items.size())
                    return candidateState.items.get(pos);
                else {
                    logIllegal(3, pos, candidateState.count, candidateState.items.size());
                    return null;
                }
            }
        } else
            return candidateState.items.get(pos);
    }


    /**
     * Queries the decoder with what 16 when the state is not flagged or pos is below count, and
     * reports true only if, after merging the reply, count exceeds pos. It returns false without
     * any query when flagged and pos is at least count, and also when the convert reply is null.
     */
    @Override
    public boolean isLocked(int pos) {
        boolean locked = false;
        if (!candidateState.flagged || pos < candidateState.count) {
            Message msg = Message.obtain();
            msg.what = 16;
            msg.arg1 = pos;
            msg.obj = candidateState.caretPos;
            SmartSessionState wr = callback.convert(msg);
            if (wr != null) {
                wr.moveLightTo(candidateState, dictEngine, combEngine);
                DecodeStats.stage = 2;
                DecodeStats.step = 2;
                DecodeStats.secondary = wr.items.size() << 16 | wr.count;
                locked = candidateState.count > pos;
            }
        }
        return locked;
    }

    @Override
    public int getCandidateCount2() {
        return candidateState.items.size();
    }

    @Override
    public String getLabel(int pos) {
        // Labels come from the separate words list; an out-of-range position gives null instead of
        // throwing.
        ArrayList<String> candidateList = candidateState.words;
        if (DebugLog.isEnabled())
            DebugLog.log(logTag, "getCandidateWord--threadId:" + Thread.currentThread().getId()
                    + " pos:" + pos + " combCount:" + candidateList.size());
        if (pos < 0 || pos >= candidateList.size())
            return null;
        else
            return candidateList.get(pos);
    }

    @Override
    public int getCursorPos() {
        return candidateState.index;
    }

    @Override
    public int getPageIndex() {
        return candidateState.begin;
    }

    @Override
    public String getWord() {
        // This method and getCandidateCount, getLength and getBytes all read tail and fall back to
        // null or 0 when it is absent.
        return candidateState.tail == null ? null : candidateState.tail.getText();
    }

    @Override
    public String getPinyin() {
        return candidateState.text;
    }

    @Override
    public int getCandidateCount() {
        CompositionBuffer t = candidateState.tail;
        return t == null ? 0 : t.getLength();
    }

    @Override
    public int getStateFlags() {
        return candidateState.flags;
    }

    @Override
    public int getLength() {
        return candidateState.tail == null ? 0 : candidateState.tail.getIndex();
    }

    /**
     * True when there is no state or its text is null or empty.
     */
    @Override
    public boolean isFull() {
        return candidateState == null || candidateState.text == null || candidateState.text.length() == 0;
    }

    @Override
    public int getStart() {
        return candidateState.anchor;
    }

    @Override
    public int getEnd() {
        return candidateState.end;
    }

    @Override
    public void setWordIndex(int wordIndex) {
        // Written only locally; unlike setPinyinIndex, the decoder is not told.
        candidateState.end = wordIndex;
    }

    @Override
    public ArrayList<Byte> getBytes() {
        return candidateState.tail == null ? null : candidateState.tail.buildByteList();
    }

    @Override
    public String getComposition() {
        return candidateState.key;
    }

    @Override
    public void setPinyinIndex(int pinyinIndex) {
        // Stored locally first so getStart reflects the new value at once, then passed with what
        // 19 to callback.handle.
        candidateState.anchor = pinyinIndex;
        Message msg = Message.obtain();
        msg.what = 19;
        msg.arg1 = pinyinIndex;
        callback.handle(msg);
    }

    @Override
    public String getStatusText() {
        Candidate candidate = candidateState.head;
        // When both are present, the head text is also recorded on inputListener before it is
        // returned.
        if (inputListener != null && candidate != null)
            inputListener.recordNamedFlag(candidate.getText(), false, -1);
        return candidate != null ? candidate.getText() : null;
    }

    @Override
    public void reset() {
        // Local state is not cleared here; only what 29 is passed to callback.handle.
        Message msg = Message.obtain();
        msg.what = 29;
        callback.handle(msg);
    }

    @Override
    public int getStatusCode() {
        return candidateState.level;
    }

    @Override
    public int getFlags() {
        return candidateState.score;
    }

    @Override
    public void setFlags(int flags) {
        candidateState.score = flags;
    }

    @Override
    public int getMaxInputLength() {
        return MAX_INPUT_LENGTH;
    }

    public void setInputListener(LazyLogForwarder inputListener) {
        this.inputListener = inputListener;
    }
}
