/*
 * Owns the decoder engine and funnels work on it through one background handler thread.
 * Asynchronous commands arrive as Messages and execute dispatches them by msg.what to engine
 * calls. Synchronous queries go through runSyncWithResult or convert, which post an EngineCallTask
 * and block for its result with a timeout. The engine reports events back through the overridden
 * callback methods, each of which packs its arguments into a Message and passes it to onBack.
 * lastMessageType and lastMessageTime record the latest work for diagnostics, resultHolder is one
 * state object reused by callbacks and queries, and pendingParams keeps the last settings so reset
 * can schedule a delayed message.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.content.Context;
import android.graphics.Rect;
import android.os.Message;
import android.util.StringBuilderPrinter;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.common.util.log.Logging;
import com.iflytek.inputmethod.input.editor.info.LazyLogForwarder;
import com.iflytek.inputmethod.input.engine.search.callback.BaseListener;
import com.iflytek.inputmethod.input.view.config.RebuildLogger;
import com.iflytek.inputmethod.service.smart.candidate.SmartSessionState;
import com.iflytek.inputmethod.service.smart.engine.EntityCache;
import com.iflytek.inputmethod.service.smart.engine.EntityStore;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.InputEngineControl;
import com.iflytek.inputmethod.service.smart.local.keystroke.callback.Positioned;
import com.iflytek.inputmethod.service.smart.dictloader.UpdateParams;
import com.iflytek.inputmethod.service.smart.candidate2.EngineSettings;
import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;
import com.iflytek.inputmethod.service.smart.unpack.UsageCounter;
import com.iflytek.inputmethod.status.ImeStatus;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * 解码引擎处理器
 */
final class SmartDecodeHandler extends BackgroundHandler implements MessageProcessor, InputEngineControl
{
    /**
     * Created in the constructor with a fatal-error listener that points back here; EngineCallTask
     * reads it directly.
     */
    DecoderManager engine = null;
    private Context appContext;
    EntityStore engineConfig;
    EntityCache engineOptions;
    /**
     * The last settings received by case 6 of execute; while it is null, reset schedules nothing.
     */
    private EngineSettings pendingParams;
    /**
     * Volatile because execute and EngineCallTask write these fields on the handler thread, while
     * reportException reads them on a thread blocked in runSyncWithResult; -1 means no message has
     * been handled yet.
     */
    volatile int lastMessageType = -1;
    volatile long lastMessageTime = -1l;
    /**
     * One shared instance: onSettingSet, onSettingGet and cases 15 and 16 of EngineCallTask all
     * fill it and hand out the same reference, so a receiver that keeps it sees later overwrites.
     */
    SmartSessionState resultHolder;

    public SmartDecodeHandler(Context ctx, DecodeResultHandler uiHandler, EntityStore config, EntityCache options)
    {
        // Binds the handler to the local engine thread, so execute and posted tasks run there.
        super(ThreadId.LOCAL_ENGINE_THREAD, 0);
        engineConfig = config;
        engineOptions = options;
        // Only the application context is kept, so the handler holds no reference to the
        // shorter-lived context it was given.
        this.appContext = ctx.getApplicationContext();
        this.registCallback(uiHandler);
        resultHolder = new SmartSessionState();
        // The engine receives config and options, which must already be assigned; its fatal errors
        // reach EngineFatalListener, which throws.
        engine = new DecoderManager(appContext, engineConfig, engineOptions, new EngineFatalListener(this));
        // Passes this handler to the engine; case 32 of execute can later replace it with a
        // LazyLogForwarder.
        engine.setInputMonitor(this);
    }

    @Override
    public final void onRange(int min, int max, int cur)
    {
        Message msg = Message.obtain();
        msg.what = 4;
        msg.arg1 = min;
        msg.arg2 = max;
        // cur is boxed into obj because arg1 and arg2 already carry min and max.
        msg.obj = Integer.valueOf(cur);
        onBack(msg);
    }
    @Override
    public final void onChar(int modId, char c)
    {
        Message msg = Message.obtain();
        msg.what = 10;
        msg.arg1 = modId;
        // The char travels widened to an int in arg2.
        msg.arg2 = c;
        onBack(msg);
    }
    @Override
    public final void onIndexChange(int oldIdx, int newIdx)
    {
        Message msg = Message.obtain();
        msg.what = 2;
        msg.arg1 = oldIdx;
        msg.arg2 = newIdx;
        onBack(msg);
    }
    @Override
    public final void onSettingSet(int modId, SmartSessionState data)
    {
        // The data is first moved into the shared resultHolder, and the message carries that
        // holder instead of data.
        data.moveFullTo(resultHolder, engineConfig, engineOptions);
        Message msg = Message.obtain();
        msg.what = 1;
        msg.arg1 = modId;
        msg.obj = resultHolder;
        onBack(msg);
    }
    @Override
    public final void onWordCommit(int modId, int idx, String output, String raw, int status, boolean isUserDefined)
    {
        // Commit details that do not fit in arg1 and arg2 travel in a pooled PooledParams; idx is
        // sent both in arg2 and in params.code.
        PooledParams params = PooledParams.obtain();
        params.code = idx;
        params.word = output;
        params.flag = isUserDefined;
        params.extra = raw;
        params.level = status;
        Message msg = Message.obtain();
        msg.what = 5;
        msg.arg1 = modId;
        msg.arg2 = idx;
        msg.obj = params;
        onBack(msg);
    }
    @Override
    public final void onKey(int key)
    {
        Message msg = Message.obtain();
        msg.what = 9;
        msg.arg1 = key;
        onBack(msg);
    }
    @Override
    public final void clearInput()
    {
        Message msg = Message.obtain();
        msg.what = 8;
        onBack(msg);
    }
    @Override
    public final void onTextSet(int modId, String text, int cursor)
    {
        Message msg = Message.obtain();
        msg.what = 3;
        msg.arg1 = modId;
        msg.arg2 = cursor;
        msg.obj = text;
        onBack(msg);
    }
    @Override
    public final void onSelect(int step)
    {
        Message msg = Message.obtain();
        msg.what = 7;
        msg.arg1 = step;
        onBack(msg);
    }
    @Override
    public final void onSettingGet(int modId, SmartSessionState data)
    {
        // Uses copyFullTo where onSettingSet uses moveFullTo; in both cases the message payload is
        // resultHolder, not the data passed in.
        data.copyFullTo(resultHolder);
        Message msg = Message.obtain();
        msg.what = 11;
        msg.arg1 = modId;
        msg.obj = resultHolder;
        onBack(msg);
    }

    @Override
    protected final void execute(Message msg)
    {
        // Positive type and time mark an asynchronous message, whereas EngineCallTask stores
        // negated values for synchronous calls.
        lastMessageType = msg.what;
        lastMessageTime = System.currentTimeMillis();
        switch (msg.what)
        {
            case 1:
            {
                // obj must be a boxed Character; arg1 and arg2 carry the two int arguments for
                // onCharShow.
                char c = (Character) msg.obj;
                int modId = msg.arg1;
                int idx = msg.arg2;
                if (Logging.isDebugLogging())
                {
                    // With debug logging on, nanosecond start and end entries bracket onCharShow
                    // in the rebuild log, tagged with the character.
                    RebuildLogger.logRebuild("SmartDecodeHandler", "Decode_Py_Process_Start", System.nanoTime(), "ch:" + c);
                }
                engine.onCharShow(c, modId, idx);
                if (Logging.isDebugLogging())
                {
                    RebuildLogger.logRebuild("SmartDecodeHandler", "Decode_Py_Process_End", System.nanoTime(), "ch:" + c);
                }
                break;
            }
            case 2:
            {
                engine.onTextShow((String) msg.obj, msg.arg1, msg.arg2);
                break;
            }
            case 4:
            {
                engine.onWidthSet(msg.arg1);
                break;
            }
            case 5:
            {
                engine.onAlphaSet(msg.arg1);
                break;
            }
            case 6:
            {
                EngineSettings params = (EngineSettings) msg.obj;
                // Kept so that reset can later use its getMode value as the delay for message 26.
                pendingParams = params;
                engine.setSettings(params);
                break;
            }
            case 7:
            {
                engine.startEngine();
                break;
            }
            case 8:
            {
                engine.onReset();
                break;
            }
            case 9:
            {
                engine.setFlag(AssetExtractor.isEnabled(msg.arg1));
                break;
            }
            case 12:
            {
                engine.onColorSet(msg.arg1);
                break;
            }
            case 13:
            {
                engine.onShow();
                break;
            }
            case 14:
            {
                // low nibble picks a value setter, high nibble an additional action
                int volume = msg.arg1;
                int limit = msg.arg2;
                Object flag = msg.obj;
                // Both halves can act for one message: for example, arg1 0x21 first calls
                // setLevelB(limit) and then onFlagChange with isEnabled(limit), while a nibble of
                // 0 or one without a case skips that half.
                switch (volume & 0xF)
                {
                    case 0x01:
                    {
                        engine.setLevelB(limit);
                        break;
                    }
                    case 0x02:
                    {
                        engine.setLevelA(limit);
                        break;
                    }
                    case 0x03:
                    {
                        engine.setFlagA(AssetExtractor.isEnabled(limit));
                        break;
                    }
                    case 0x04:
                    {
                        engine.setFlagB(AssetExtractor.isEnabled(limit));
                        break;
                    }
                    case 0x05:
                    {
                        engine.setLevelC(limit);
                        break;
                    }
                    case 0x06:
                    {
                        engine.setFlagC(AssetExtractor.isEnabled(limit));
                        break;
                    }
                    case 0x07:
                    {
                        // Unlike the other flag setters, this one converts limit with isFlagSet
                        // rather than isEnabled.
                        engine.setFlagD(AssetExtractor.isFlagSet(limit));
                        break;
                    }
                }
                volume = volume & 0xF0;
                switch (volume)
                {
                    case 0x10:
                    {
                        engine.onPageChange(limit);
                        break;
                    }
                    case 0x20:
                    {
                        engine.onFlagChange(AssetExtractor.isEnabled(limit));
                        break;
                    }
                    case 0x30:
                    {
                        // Only this action uses obj, which must then be a Rect; every other high
                        // nibble ignores obj.
                        Rect value = (Rect) flag;
                        engine.onCursorMove(value.left, value.top, value.right, value.bottom);
                        break;
                    }
                    case 0x40:
                    {
                        engine.onFinish();
                        break;
                    }
                }
                break;
            }
            case 15:
            {
                engine.onUpdate();
                break;
            }
            case 18:
            {
                engine.onListShow((List) msg.obj, msg.arg1);
                break;
            }
            case 19:
            {
                engine.setWordLength(msg.arg1);
                break;
            }
            case 20:
            {
                engine.onClear();
                break;
            }
            case 21:
            {
                int increment = msg.arg1;
                // arg1 doubles as a selector: two fixed negative values route arg2 to onHeightSet
                // or setCandidatePosition, and any other arg1 is itself passed to onSizeSet.
                if (-1007 == increment)
                {
                    engine.onHeightSet(msg.arg2);
                }
                else if (-1071 == increment)
                {
                    engine.setCandidatePosition(msg.arg2);
                }
                else
                {
                    engine.onSizeSet(increment);
                }
                break;
            }
            case 22:
            {
                // UsageCounter.release runs before onPosShow; obj must be a boxed Integer, since
                // null would fail on unboxing.
                UsageCounter.release();
                engine.onPosShow(msg.arg1, msg.arg2, (Integer) msg.obj);
                break;
            }
            case 24:
            {
                engine.onDismiss();
                break;
            }
            case 25:
            {
                engine.onModeSet(msg.arg1);
                break;
            }
            case 26:
            {
                engine.processHandInput();
                break;
            }
            case 27:
            {
                engine.onHide();
                break;
            }
            case 28:
            {
                engine.onRefresh();
                break;
            }
            case 29:
            {
                engine.saveDict();
                break;
            }
            case 30:
            {
                // sendMessageAtTime already paused the engine when this message was queued, so
                // release runs on a paused engine.
                engine.release();
                break;
            }
            case 31:
            {
                engine.startEngine();
                break;
            }
            case 32:
            {
                engine.setInputMonitor((LazyLogForwarder) msg.obj);
                break;
            }
            case 33:
            {
                engine.onUpdate();
                break;
            }
            case 34:
            {
                engine.onPositionSet((Positioned) msg.obj);
                break;
            }
            case 35:
            {
                UpdateParams params = (UpdateParams) msg.obj;
                engine.onLayoutSet(
                        params.first, params.second, params.third, params.fourth, params.fifth, params.sixth, params.seventh, params.eighth);
                break;
            }
            case 36:
            {
                engine.warmUp();
                break;
            }
            case 37:
            {
                engine.setListener((BaseListener) msg.obj);
                break;
            }
            case 38:
            {
                // A false result from reinitialize becomes an exception thrown on the handler
                // thread.
                if (!engine.reinitialize())
                {
                    throw new RuntimeException("engine fatal error and reinit failed");
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public final void handle(Message msg)
    {
        // Feeds two commands back into this handler's own queue: what 19 re-sends the same
        // Message, which execute later runs as setWordLength(arg1), and what 29 is replaced by a
        // fresh empty message that leads to saveDict; all other values are ignored.
        switch (msg.what)
        {
            case 19:
            {
                sendMessage(msg);
                break;
            }
            case 29:
            {
                sendEmptyMessage(29);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    @Override
    public final boolean sendMessageAtTime(Message msg, long uptimeMillis)
    {
        // This runs on the sending thread at queue time, so the engine is paused at once, before
        // the queued release in case 30 of execute gets to run.
        if (msg.what == 30)
        {
            engine.pause();
        }
        else if (msg.what == 22)
        {
            // Queuing message 22 drops any pending message 26, such as the delayed one that reset
            // schedules, so an earlier scheduled processHandInput is cancelled.
            removeMessages(26);
        }
        return super.sendMessageAtTime(msg, uptimeMillis);
    }

    @Override
    public final void reset()
    {
        // Without settings from case 6 nothing is scheduled; otherwise message 26, which calls
        // processHandInput, is queued after getMode() milliseconds.
        if (pendingParams != null)
        {
            sendEmptyMessageDelayed(26, pendingParams.getMode());
        }
    }


    private void reportException(int lableId, int msgType, Throwable e)
    {
        // Only when ImeStatus is initialized does it gather the handler's dump, the last recorded
        // message type and time, the failing message type and the current time into the text of a
        // RuntimeException.
        if (ImeStatus.isInitialized())
        {
            StringBuilder sb = new StringBuilder();
            StringBuilderPrinter sbp = new StringBuilderPrinter(sb);
            this.dump(sbp, "");
            // A null cause becomes an empty string in the text.
            String inp = e == null ? "" : e.toString();
            RuntimeException ex = new RuntimeException(lableId + "sync smart process exception occur:" + "cpm:" + lastMessageType + ",cpmt:" + lastMessageTime + ",csm:" + msgType + ",csmt:" + System.currentTimeMillis() + "," + inp + "," + sb.toString());
        }
    }

    public final Object runSyncWithResult(Message msg)
    {
        // The task recycles msg once it has computed, so the caller must not reuse msg after
        // calling this.
        EngineCallTask task = new EngineCallTask(this, msg);
        FutureTask<Object> result = new FutureTask<Object>(task);
        // post runs the FutureTask on the handler thread after the messages already queued, so a
        // call made from that same thread cannot complete and waits out the full timeout.
        post(result);
        try
        {
            // Waits up to 20 seconds; an interrupt, an exception inside the task or the timeout
            // each lead to reportException and a null result, and a timed-out task is not
            // cancelled and may still run later.
            return result.get(20000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            reportException(1, msg.what, e.getCause());
        }
        catch (ExecutionException e)
        {
            reportException(2, msg.what, e.getCause());
        }
        catch (TimeoutException e)
        {
            reportException(3, msg.what, e.getCause());
        }
        return null;
    }

    @Override
    public final SmartSessionState convert(Message msg)
    {
        // Same scheme as runSyncWithResult, but with a one-second wait and no diagnostics; every
        // failure yields null.
        EngineCallTask task = new EngineCallTask(this, msg);
        FutureTask<Object> result = new FutureTask<Object>(task);
        post(result);
        try
        {
            // Only cases 15 and 16 of EngineCallTask produce a SmartSessionState (resultHolder) or
            // null; a non-null result of any other type fails this cast in the caller, outside the
            // catch blocks.
            return (SmartSessionState) result.get(1000, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException e)
        {
            return null;
        }
        catch (ExecutionException e)
        {
            return null;
        }
        catch (TimeoutException e)
        {
            return null;
        }

    }
}
