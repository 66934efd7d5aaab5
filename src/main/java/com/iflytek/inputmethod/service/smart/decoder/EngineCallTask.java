/*
 * Answers one synchronous query against the decoder engine on the handler's background thread.
 * ResultTask.call hands the Message to computeResult, which picks an engine method by msg.what and
 * unpacks arg1, arg2 and obj as its arguments. It then returns the engine's answer to the
 * FutureTask that runSyncWithResult or convert in SmartDecodeHandler waits on. The task reads the
 * handler's engine and, for two of the queries, fills the handler's shared resultHolder using its
 * engineConfig and engineOptions.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.os.Message;

import com.iflytek.inputmethod.service.smart.unpack.AssetExtractor;

/**
 * 调用引擎
 */
final class EngineCallTask extends ResultTask<Object>
{
    /**
     * Kept as the concrete handler type so computeResult can reach engine, resultHolder and the
     * last-message fields directly.
     */
    final SmartDecodeHandler decodeHandler;

    public EngineCallTask(SmartDecodeHandler handler, Message msg)
    {
        super(handler, msg);
        decodeHandler = handler;
    }

    @Override
    protected final Object computeResult(Message msg)
    {
        // Both values are stored negated, so a negative lastMessageType or lastMessageTime shows
        // that the latest engine work was a synchronous query here, while execute stores positive
        // values for queued messages; reportException prints both.
        decodeHandler.lastMessageType = -msg.what;
        decodeHandler.lastMessageTime = -System.currentTimeMillis();
        // Stays null for an unknown what, for the two-array cases when obj does not hold exactly
        // two arrays, for cases 15 and 16 when their condition fails, and for case 20, so the
        // waiting caller gets null.
        Object result = null;
        switch (msg.what)
        {
            case 1:
            {
                result = decodeHandler.engine.readString((char[]) msg.obj, msg.arg1);
                break;
            }
            case 2:
            {
                char[][] data = (char[][]) msg.obj;
                // obj must be a char[][]; only exactly two arrays are matched, so a length of 1 or
                // 3 gives a null result rather than an exception.
                if (data.length == 2)
                {
                    result = decodeHandler.engine.matchSame(data[0], data[1]);
                }
                break;
            }
            case 3:
            {
                char[][] data = (char[][]) msg.obj;
                if (data.length == 2)
                {
                    result = decodeHandler.engine.matchPrefix(data[0], data[1], msg.arg1);
                }
                break;
            }
            case 4:
            {
                result = decodeHandler.engine.listClasses();
                break;
            }
            case 5:
            {
                String word = (String) msg.obj;
                result = decodeHandler.engine.findClassInfoAlt(word, AssetExtractor.isEnabled(msg.arg1));
                break;
            }
            case 6:
            {
                result = decodeHandler.engine.detachClassDict((String) msg.obj);
                break;
            }
            case 7:
            {
                result = decodeHandler.engine.findClassInfo((String) msg.obj, AssetExtractor.isEnabled(msg.arg1));
                break;
            }
            case 8:
            {
                result = decodeHandler.engine.isValidCode(msg.arg1);
                break;
            }
            case 9:
            {
                result = decodeHandler.engine.matchAt((char[]) msg.obj, msg.arg1);
                break;
            }
            case 10:
            {
                String word = (String) msg.obj;
                result = decodeHandler.engine.checkWord(word, msg.arg1);
                break;
            }
            case 11:
            {
                result = decodeHandler.engine.getDictIndex((String) msg.obj, msg.arg1);
                break;
            }
            case 12:
            {
                result = decodeHandler.engine.isReady();
                break;
            }
            case 13:
            {
                result = decodeHandler.engine.isLoaded();
                break;
            }
            case 14:
            {
                result = decodeHandler.engine.getWordSpelling((char[]) msg.obj);
                break;
            }
            case 15:
            {
                int code = msg.arg1;
                // obj must be a boxed Integer, which is widened to long here; a null obj fails on
                // unboxing.
                long delta = (Integer) msg.obj;
                // The history list is copied out only when the engine's returned value is greater
                // than the code passed in; otherwise the result stays null.
                if (decodeHandler.engine.queryFrequency(code, delta) > code)
                {
                    // resultHolder is the handler's single shared instance, so the returned object
                    // is the same one that onSettingSet and onSettingGet overwrite later.
                    decodeHandler.engine.getHistoryList().moveFullTo(decodeHandler.resultHolder, decodeHandler.engineConfig, decodeHandler.engineOptions);
                    result = decodeHandler.resultHolder;
                }
                break;
            }
            case 16:
            {
                int code = msg.arg1;
                long delta = (Integer) msg.obj;
                if (decodeHandler.engine.updateFrequency(code, delta))
                {
                    decodeHandler.engine.getHistoryList().moveFullTo(decodeHandler.resultHolder, decodeHandler.engineConfig, decodeHandler.engineOptions);
                    result = decodeHandler.resultHolder;
                }
                break;
            }
            case 17:
            {
                result = decodeHandler.engine.matchWithFlag((char[]) msg.obj, AssetExtractor.isEnabled(msg.arg1));
                break;
            }
            case 18:
            {
                result = decodeHandler.engine.getDictName();
                break;
            }
            case 19:
            {
                result = decodeHandler.engine.matchChars((char[]) msg.obj, AssetExtractor.isEnabled(msg.arg1), AssetExtractor.isEnabled(msg.arg2));
                break;
            }
            case 20:
            {
                // This setter returns nothing, so the caller receives null for this what.
                decodeHandler.engine.setWordLength(msg.arg1);
                break;
            }
            case 21:
            {
                result = decodeHandler.engine.getState();
                break;
            }
            case 22:
            {
                result = decodeHandler.engine.isBusy();
                break;
            }
            case 23:
            {
                result = decodeHandler.engine.checkWordAt((String) msg.obj, msg.arg1);
                break;
            }
            default:
                break;
        }
        return result;
    }
}
