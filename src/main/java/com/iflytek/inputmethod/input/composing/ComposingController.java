/*
 * Mirrors text an input method sends to the editor through the InputConnection obtained from an
 * ImeCallback, so that later editor cursor updates can be matched against it. commitText,
 * handleKey and stop append signed lengths to commitLengths and keep their running sum in
 * committedLength. setCursorBounds compares each cursor update with the previous ComposingSpan
 * snapshot, drops the records the movement accounts for, and reports outcomes to a
 * RecognizeProgressListener. Updates after the anchoring one restart a five-second
 * ComposingHandler timer that discards whatever records remain. containsText,
 * handleKeyWithModifier, reset and start manage the underlined composing region and composingText,
 * and release wipes the tracking state.
 */
package com.iflytek.inputmethod.input.composing;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.speech.callback.RecognizeProgressListener;
import com.iflytek.inputmethod.input.speech.callback.SpeechRecognizerControl;
import com.iflytek.inputmethod.input.selection.BaseEditActions;

import java.util.LinkedList;

/**
 * commitLengths and committedLength are meant to move together: adding or removing a record
 * changes committedLength by the same amount in most paths, and the debug checks log when one is
 * empty while the other is not.
 */
public final class ComposingController implements SpeechRecognizerControl {

    /**
     * Empty, never null after construction, means no composition; containsText and
     * handleKeyWithModifier set it, and reset, start and release empty it.
     */
    String composingText; // 当前正在输入的字符
    ImeCallback connectionSource;
    /**
     * Sum of the signed entries in commitLengths: positive for committed characters, negative for
     * deletions that no cursor update has yet accounted for.
     */
    int committedLength; // 从输入开始输入到的字符的长度
    /**
     * Stays -1 until anchored, either by commitText reading the live cursor before any snapshot
     * exists or by the first setCursorBounds call, which uses candidatesStart; release sets it
     * back to -1.
     */
    int initialCursor; // 初始光标位置
    /**
     * Chooses setComposingRegion in handleKeyWithModifier; older platforms take the
     * delete-and-reinsert path instead.
     */
    private boolean hasComposingRegion; // 版本标识，2.3以上为true
    /**
     * A ComposingHandler; setCursorBounds reschedules its message 1 five seconds ahead after each
     * tracked update.
     */
    private Handler handler; // 延时清理提交记录
    /**
     * When true, commitText reads the cursor around the commit to judge success and may anchor
     * initialCursor; when false, it relies on the commitText return value alone.
     */
    private boolean enabled;

    BaseEditActions keySender; // 编辑操作

    /**
     * Created lazily by setCursorBounds; holds the positions from the previous update so the next
     * one can be compared, and release invalidates it.
     */
    ComposingSpan span; // 上一次的光标位置信息
    /**
     * Oldest-first queue of signed lengths, one per commit or deletion; it stays null until
     * commitText records its first positive length, and handleKey and stop record nothing while it
     * is null.
     */
    LinkedList<Integer> commitLengths; // 当前输入框输入的字符长度
    private RecognizeProgressListener listener;

    public ComposingController(ImeCallback source) {
        composingText = "";
        connectionSource = source;
        committedLength = 0;
        initialCursor = -1;//无输入
        // GINGERBREAD is API level 9, the level where InputConnection.setComposingRegion became
        // available.
        this.hasComposingRegion = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
        // The no-argument Handler constructor binds to the looper of the constructing thread, so
        // the controller must be created on a thread that has one, and the delayed messages run
        // there.
        handler = new ComposingHandler(this);
    }

    // 提交写入的字符
    @Override
    public boolean commitText(String committedText) {
        // Returns true only when the text is non-empty, a connection exists and the commit
        // succeeds; a null source, a null connection, or null or empty text does nothing and
        // returns false.
        boolean bRet = false;
        if (null != connectionSource) {
            InputConnection connection = connectionSource.getInputConnection();
            if (null != connection) {
                if (committedText != null && committedText.length() != 0) {
                    // The commit anchors initialCursor only before any cursor update has been
                    // snapshotted, and it reads the live cursor before the text goes in.
                    if (span == null || !span.isValid()) {
                        if (initialCursor == -1 && enabled) {
                            initialCursor = getCursorPosition(connection);
                        }
                    }
                    // Only characters beyond the current composing text are new. With composing
                    // text "ab" and committedText "abcd", length is 2; if the committed text is no
                    // longer than the composition, length is zero or negative and nothing is
                    // recorded.
                    int length = committedText.length();
                    if (!TextUtils.isEmpty(composingText)) {
                        length -= composingText.length();
                    }
                    // The record is added before committing and is rolled back below if the commit
                    // fails.
                    if (length > 0) {
                        committedLength += length;
                        if (commitLengths == null) {
                            commitLengths = new LinkedList<Integer>();
                        }

                        commitLengths.add(Integer.valueOf(length));
                    }
                    // With tracking enabled, the cursor is read before and after committing. A
                    // commit that leaves a readable cursor unchanged counts as failed even if
                    // commitText returned true, while an unreadable old cursor (-1) falls back to
                    // the returned value.
                    if (enabled) {
                        int oldCursor = getCursorPosition(connection);
                        boolean committed = connection.commitText(committedText, 1);
                        int newCursor = getCursorPosition(connection);
                        if (DebugLog.isDebugging()) {
                            DebugLog.debug("Composing", String.format("before :%d, after: %d", oldCursor, newCursor));
                        }
                        // 光标位置未变化时视为提交失败
                        if (oldCursor != newCursor || oldCursor < 0) {
                            bRet = committed;
                        }
                    } else {
                        bRet = connection.commitText(committedText, 1);
                    }
                    // Undo the record only when one was added, keeping committedLength and
                    // commitLengths in step.
                    if (!bRet && length > 0) {
                        committedLength -= length;
                        if (commitLengths != null && !commitLengths.isEmpty()) {
                            commitLengths.removeLast();
                        }
                    }
                }
            }
        }
        return bRet;
    }

    // 设置正在输入的字符
    @Override
    public boolean containsText(String fullText) {
        // Replaces the editor's composing region with fullText, with the cursor placed after it,
        // and remembers the text in composingText; null or empty text, or a missing connection,
        // changes nothing and returns false.
        boolean bRet = false;
        if (null != connectionSource) {
            InputConnection connection = connectionSource.getInputConnection();
            if (null != connection) {
                if (fullText != null && fullText.length() != 0) {
                    composingText = fullText;
                    connection.setComposingText(composingText, 1);//带下划线显示
                    bRet = true;
                }
            }
        }
        return bRet;
    }

    // 获取当前正在编辑的内容
    @Override
    public String getRecognizedText() {
        return composingText;
    }

    // 结束当前正在输入的内容
    @Override
    public void reset() {
        // finishComposingText leaves the composed characters in the editor as ordinary text;
        // nothing happens while composingText is already empty, and it is emptied even when no
        // connection is available.
        if (null != connectionSource && composingText != null) {
            if (composingText.length() != 0) {
                InputConnection connection = connectionSource.getInputConnection();
                if (null != connection) {
                    connection.finishComposingText();
                }
                composingText = "";
            }
        }
    }

    // 清除正在输入的内容
    @Override
    public void start() {
        // Unlike reset, this sets the composing text to empty before finishing, which removes the
        // uncommitted characters from the editor; composingText is cleared in every case, even
        // with a null source.
        if (connectionSource != null) {
            if (!TextUtils.isEmpty(composingText)) {
                InputConnection connection = connectionSource.getInputConnection();
                if (null != connection) {
                    connection.setComposingText("", 1);
                    connection.finishComposingText();
                }
            }
        }
        composingText = "";
    }

    // 判断是否有正在输入的内容
    @Override
    public boolean isActive() {
        return !TextUtils.isEmpty(composingText);
    }

    // 处理光标位置变化
    @Override
    public void setCursorBounds(final int selStart, final int selEnd, int newCursor,
                                int candidatesStart, int composingStart, int composingEnd) {
        // Called with each editor selection update. The first call after construction or release
        // only anchors. Later calls classify the change by whether the previous snapshot had a
        // composing region, a non-empty selection or neither, try to explain the cursor movement
        // with the oldest records, then save the new snapshot, restart the timer and report code
        // 1. Nothing happens while connectionSource is null.
        if (null != connectionSource) {
            if (DebugLog.isDebugging()) {
                DebugLog.debug("Composing", String.format("%d-%d-%d-%d-%d-%d", selStart, selEnd, newCursor, candidatesStart, composingStart, composingEnd));
            }
            if (span == null) {
                span = new ComposingSpan(this);
            }
            // Anchoring: candidatesStart becomes initialCursor and the snapshot is saved; if
            // commits were recorded before the anchor, the distance from it to newCursor is
            // matched against a prefix of commitLengths.
            if (initialCursor == -1) {
                initialCursor = candidatesStart;
                span.set(selStart, selEnd, newCursor, candidatesStart, composingStart, composingEnd);
                // Prefix-sum match. With records [2, 3], initialCursor 10 and newCursor 15,
                // deltaCursor is 5 and the sums run 2 then 5, so both entries are removed and
                // committedLength drops by 5; with newCursor 14 the sum passes 4 and nothing is
                // removed. This path neither reschedules the timer nor reports progress.
                if (committedLength > 0 && commitLengths != null && !commitLengths.isEmpty()) {
                    int deltaCursor = newCursor - initialCursor;
                    int lastCursor = 0;
                    for (int i = 0; i < commitLengths.size(); i++) {
                        lastCursor += commitLengths.get(i).intValue();
                        if (lastCursor == deltaCursor) {
                            // Removing from index i down to 0 deletes the matched prefix without
                            // shifting indexes that are still to be removed.
                            for (int j = i; j >= 0; j--) {
                                commitLengths.remove(j);
                            }
                            committedLength -= lastCursor;
                            return;
                        }
                        if (lastCursor > deltaCursor) {
                            return;
                        }
                    }
                }
            } else {
                // The previous update had a composing region.
                if (span.composingEnd - span.composingStart > 0) {
                    // This update has none, so the composition was finished or committed.
                    if (composingEnd - composingStart == 0) {
                        if (null != composingText && composingText.length() != 0) {
                            if (DebugLog.isDebugging()) {
                                DebugLog.debug("Composing", "may has new composing");
                            }
                        }
                        // Only a forward move that lands on candidatesStart is treated as
                        // committed text arriving; its distance from the previous cursor is
                        // matched against the records.
                        if (newCursor == candidatesStart && newCursor > span.cursor) {
                            int deltaCursor = newCursor - span.cursor;
                            // Fast path: the oldest record alone explains the move, for example a
                            // previous cursor of 4, a new cursor of 7 and a first record of 3.
                            if (commitLengths != null && !commitLengths.isEmpty() && commitLengths.get(0).intValue() == deltaCursor) {
                                committedLength -= deltaCursor;
                                commitLengths.remove(0);
                                // After popping, the length and the queue should both be zero or
                                // both be non-zero; a mismatch is only logged.
                                if ((committedLength != 0 && commitLengths.isEmpty()) || (committedLength == 0 && !commitLengths.isEmpty())) {
                                    if (DebugLog.isDebugging()) {
                                        DebugLog.debug("Composing", "something error whit commit");
                                    }
                                }
                            } else if (committedLength >= newCursor - selStart && commitLengths != null) {
                                int lastCursor = 0;
                                for (int i = 0; i < commitLengths.size(); i++) {
                                    lastCursor += commitLengths.get(i).intValue();
                                    if (lastCursor == deltaCursor) {
                                        for (int j = i; j >= 0; j--) {
                                            commitLengths.remove(j);
                                        }
                                        committedLength -= lastCursor;
                                        break;
                                    }
                                    if (lastCursor > deltaCursor) {
                                        break;
                                    }
                                }
                            } else {
                                if (DebugLog.isDebugging()) {
                                    DebugLog.debug("Composing", "something error whit commit");
                                }
                            }
                        }
                    } else {
                        // A composing region still exists; a cursor that is not at its end means
                        // the cursor moved inside the region or away from it.
                        if (newCursor != composingEnd) {
                            // Cursor before the region, or candidates past its end: end any
                            // tracked composition and report code 3 either way. Inside the region,
                            // code 3 is reported only when there was a composition to end.
                            if (newCursor < composingStart || candidatesStart > composingEnd) {
                                if (composingText != null && composingText.length() != 0) {
                                    reset();
                                }

                                if (listener != null) {
                                    listener.onProgress(3, selStart, newCursor);
                                }
                            } else {
                                if (composingText != null && composingText.length() != 0) {
                                    reset();
                                    if (listener != null) {
                                        listener.onProgress(3, selStart, newCursor);
                                    }
                                } else {
                                    if (DebugLog.isDebugging()) {
                                        DebugLog.debug("Composing", "something error");
                                    }
                                }
                            }
                        }
                    }
                } else if (selEnd - selStart != 0) {
                    // The previous update had no composing region but a non-empty selection; only
                    // updates that land on candidatesStart with no composing region are examined.
                    if (candidatesStart == newCursor && composingEnd - composingStart <= 0) {
                        // A forward move measured from selStart is matched first against the
                        // oldest record alone, then against a prefix of records.
                        if (newCursor - selStart > 0) {
                            int deltaCursor = newCursor - selStart;
                            if (commitLengths != null && !commitLengths.isEmpty() && commitLengths.get(0).intValue() == deltaCursor) {
                                // committedLength is reduced only while positive, but the record
                                // is removed regardless.
                                if (committedLength > 0) {
                                    committedLength -= deltaCursor;
                                }
                                commitLengths.remove(0);
                                if ((committedLength != 0 && commitLengths.isEmpty()) || (committedLength == 0 && !commitLengths.isEmpty())) {
                                    if (DebugLog.isDebugging()) {
                                        DebugLog.debug("Composing", "something error whit commit");
                                    }
                                }
                            } else {
                                // Prefix search as above; code 2 is reported only when
                                // committedLength is below the move or no records exist, not when
                                // the search simply finds no match.
                                if (committedLength >= newCursor - selStart && commitLengths != null) {
                                    int lastCursor = 0;
                                    for (int i = 0; i < commitLengths.size(); i++) {
                                        lastCursor += commitLengths.get(i).intValue();
                                        if (lastCursor == deltaCursor) {
                                            for (int j = i; j >= 0; j--) {
                                                commitLengths.remove(j);
                                            }
                                            committedLength -= lastCursor;
                                            break;
                                        }
                                        if (lastCursor > deltaCursor) {
                                            break;
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onProgress(2, selStart, newCursor);
                                    }
                                }
                            }

                        } else {
                            // No forward move from selStart: the distance from selEnd, usually
                            // zero or negative, is matched so that deletions recorded as negative
                            // entries can be confirmed. Records [-2], selEnd 10 and newCursor 8
                            // give deltaCursor -2, so the entry is removed and committedLength
                            // rises by 2; unmatched or empty records report code 2.
                            if (commitLengths != null && !commitLengths.isEmpty()) {
                                int lastCursor = 0;
                                int deltaCursor = newCursor - selEnd;
                                boolean bFlag = false;
                                int i;
                                for (i = 0; i < commitLengths.size(); i++) {
                                    lastCursor += commitLengths.get(i).intValue();
                                    if (lastCursor == deltaCursor) {
                                        // i is advanced past the match, so the removal loop below
                                        // starts at i - 1, the matched index.
                                        i++;
                                        bFlag = true;
                                        break;
                                    }
                                    if (lastCursor > deltaCursor) {
                                        break;
                                    }
                                }
                                if (bFlag) {
                                    for (int j = i - 1; j >= 0; j--) {
                                        commitLengths.remove(j);
                                    }
                                    committedLength -= lastCursor;
                                } else {
                                    if (listener != null) {
                                        listener.onProgress(2, selStart, newCursor);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onProgress(2, selStart, newCursor);
                                }
                            }
                        }
                    }
                } else {
                    // The previous update had neither a composing region nor a selection. A new
                    // composing region with the cursor on candidatesStart but outside the region
                    // ends the composition and reports code 3.
                    if (composingEnd - composingStart > 0) {
                        if (newCursor == candidatesStart && (newCursor < composingStart || newCursor > composingEnd)) {
                            if (composingText != null && composingText.length() != 0) {
                                reset();
                            }
                            if (listener != null) {
                                listener.onProgress(3, selStart, newCursor);
                            }
                        }
                    } else if (candidatesStart - newCursor <= 0) {
                        if (newCursor - selEnd > 0) {
                            int deltaCursor = newCursor - selEnd;
                            if (commitLengths != null && !commitLengths.isEmpty() && commitLengths.get(0).intValue() == deltaCursor) {
                                if (committedLength > 0) {
                                    committedLength -= deltaCursor;
                                }
                                commitLengths.remove(0);
                                if ((committedLength != 0 && commitLengths.isEmpty()) || (committedLength == 0 && !commitLengths.isEmpty())) {
                                    if (DebugLog.isDebugging()) {
                                        DebugLog.debug("Composing", "something error whit commit");
                                    }
                                } else {
                                    if (committedLength == 0 && commitLengths.isEmpty()) {

                                    }
                                }
                            } else {
                                // Same prefix search; code 2 is reported only when committedLength
                                // is below the move or no records exist.
                                if (committedLength >= newCursor - selEnd && commitLengths != null) {
                                    int lastCursor = 0;
                                    for (int i = 0; i < commitLengths.size(); i++) {
                                        lastCursor += commitLengths.get(i).intValue();
                                        if (lastCursor == deltaCursor) {
                                            for (int j = i; j >= 0; j--) {
                                                commitLengths.remove(j);
                                            }
                                            committedLength -= lastCursor;
                                            break;
                                        }
                                        if (lastCursor > deltaCursor) {
                                            break;
                                        }
                                    }
                                } else {
                                    if (listener != null) {
                                        listener.onProgress(2, selStart, newCursor);
                                    }
                                }
                            }

                        } else {
                            if (commitLengths != null && !commitLengths.isEmpty()) {
                                int lastCursor = 0;
                                int deltaCursor = newCursor - selEnd;
                                boolean bFlag = false;
                                int i;
                                for (i = 0; i < commitLengths.size(); i++) {
                                    lastCursor += commitLengths.get(i).intValue();
                                    if (lastCursor == deltaCursor) {
                                        i++;
                                        bFlag = true;
                                        break;
                                    }
                                    if (lastCursor > deltaCursor) {
                                        break;
                                    }
                                }
                                if (bFlag) {
                                    for (int j = i - 1; j >= 0; j--) {
                                        commitLengths.remove(j);
                                    }
                                    committedLength -= lastCursor;
                                } else {
                                    if (listener != null) {
                                        listener.onProgress(2, selStart, newCursor);
                                    }
                                }
                            } else {
                                if (listener != null) {
                                    listener.onProgress(2, selStart, newCursor);
                                }
                            }
                        }
                    }
                }
                // Saved in every non-anchoring path, including those that changed nothing, so the
                // next update is compared against this one.
                span.set(selStart, selEnd, newCursor, candidatesStart, composingStart, composingEnd);
                // Restarting message 1 means ComposingHandler clears the records only after five
                // seconds with no further cursor updates.
                if (handler != null) {
                    handler.removeMessages(1);
                    handler.sendEmptyMessageDelayed(1, 5000);
                }
                if (listener != null) {
                    // Code 1 follows every non-anchoring update, after any code 2 or 3 reported
                    // above.
                    listener.onProgress(1, selStart, newCursor);
                }
            }
        }
    }


    @Override
    public boolean handleKey(int keyCode) {
        // Deletes keyCode characters before the cursor. A positive count larger than a readable
        // cursor position is clamped: keyCode 5 with the cursor at 3 deletes 3 and records -3.
        // Zero or negative counts go to deleteSurroundingText unrecorded, and nothing is recorded
        // before the first commit creates commitLengths.
        boolean bRet = false;
        if (null != connectionSource) {
            InputConnection connection = connectionSource.getInputConnection();
            if (null != connection) {
                if (keyCode > 0) {
                    int cursorPos = getCursorPosition(connection);
                    if (keyCode > cursorPos && cursorPos >= 0) {
                        keyCode = cursorPos;
                    }
                    if (commitLengths != null) {
                        committedLength -= keyCode;
                        commitLengths.add(Integer.valueOf(-keyCode));
                    }
                }
                // A second argument of 0 means no characters after the cursor are removed.
                bRet = connection.deleteSurroundingText(keyCode, 0);
            }
        }

        return bRet;
    }


    @Override
    public void setProgressListener(RecognizeProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean handleKeyWithModifier(int start, int end) {
        // Turns existing editor text between start and end into the composing region. The indexes
        // are applied to the extracted text, and String.substring throws if they fall outside it
        // or if end precedes start.
        boolean bRet = false;
        if (null != connectionSource) {
            InputConnection connection = connectionSource.getInputConnection();
            if (null != connection) {
                ExtractedText extraText = connection.getExtractedText(new ExtractedTextRequest(), 0);
                if (extraText != null && extraText.text != null) {
                    String fullText = extraText.text.toString();
                    composingText = fullText.substring(start, end);
                    // From API 9, the region is marked in place and that call's result is
                    // returned. The older path moves the cursor to start, reads length characters
                    // after it, deletes them and writes them back as composing text, and it leaves
                    // the returned value false.
                    if (this.hasComposingRegion) {
                        bRet = connection.setComposingRegion(start, end);
                    } else {
                        int length = end - start;
                        if (length > 0 && connection.setSelection(start, start)) {
                            CharSequence text = connection.getTextAfterCursor(length, 1);
                            connection.deleteSurroundingText(0, length);
                            connection.setComposingText(text, 1);
                        }
                    }
                }
            }
        }

        return bRet;
    }

    @Override
    public void stop() {
        // Records a single-character deletion (-1) without touching the editor, so that a later
        // cursor move of -1 from selEnd can be matched; it does nothing before the first commit
        // creates commitLengths.
        if (commitLengths != null) {
            committedLength--;
            commitLengths.add(Integer.valueOf(-1));
        }
    }

    private static int getCursorPosition(InputConnection connection) {
        // Returns the selection end reported in the extracted text, or -1 when no extracted text
        // is available. When the editor reports a negative selection end, the cursor is instead
        // taken as the number of characters before it, requesting up to the whole text's length.
        int cursorPos = -1;
        if (null != connection) {
            ExtractedText extractedText = connection.getExtractedText(new ExtractedTextRequest(), 0);
            if (extractedText != null && extractedText.text != null) {
                cursorPos = extractedText.selectionEnd;
                if (cursorPos < 0) {
                    int textLength = extractedText.text.toString().length();
                    CharSequence charsBefore = connection.getTextBeforeCursor(textLength, 0);
                    if (null != charsBefore) {
                        cursorPos = charsBefore.toString().length();
                    }

                }
            }
        }


        return cursorPos;
    }

    @Override
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;

    }

    @Override
    public void release() {
        // Returns tracking to its constructed state so the next setCursorBounds anchors again. The
        // editor and any pending handler message are left alone, and a pending message 1 then has
        // nothing to clear unless new records have been made.
        initialCursor = -1;
        if (commitLengths != null) {
            commitLengths.clear();
        }
        committedLength = 0;
        composingText = "";
        if (span != null) {
            span.clear();
        }
        if (DebugLog.isDebugging()) {
            DebugLog.debug("Composing", "reset");
        }
    }


}
