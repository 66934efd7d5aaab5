/*
 * Base for tasks that compute a value from a Message on the handler thread and then recycle that
 * Message, so the caller must not touch it after constructing the task.
 */
package com.iflytek.inputmethod.service.smart.decoder;

import android.os.Message;

import java.util.concurrent.Callable;

/**
 * 用于引擎计算结果
 */
abstract class ResultTask<O> implements Callable<O>
{
    final SmartDecodeHandler handler;
    private Message pendingMessage;


    public ResultTask(SmartDecodeHandler handler, Message msg)
    {
        this.handler = handler;
        this.pendingMessage = msg;
    }

    @Override
    public O call()
    {
        Message msg = pendingMessage;
        O result = computeResult(msg);
        msg.recycle();
        return result;
    }

   protected abstract O computeResult(Message msg);
}
