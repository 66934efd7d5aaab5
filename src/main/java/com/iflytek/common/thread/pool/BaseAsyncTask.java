/*
 * Base for background jobs: execute runs onPreExecute on the calling thread, then wraps the job in
 * a CallbackFutureTask on the CPU executor, where call runs doInBackground with the stored params.
 * When the task completes, the future passes the result to onResult, which forwards it through
 * publishProgress. Cancellation or a failure calls onCancel, which sets the flag that isCancelled
 * reports.
 */
package com.iflytek.common.thread.pool;

import com.iflytek.common.thread.TaskRunner;
import com.iflytek.common.thread.callback.TaskCallback;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class BaseAsyncTask<Params, Progress, Result> implements TaskCallback, Callable<Result>
{
    private final AtomicBoolean cancelled = new AtomicBoolean();
    private CallbackFutureTask<Result> futureTask;
    private Params[] params;

    protected abstract Result doInBackground(Params... params);

    @Override
    public final void onCancel() {
        this.cancelled.set(true);
    }

    @Override
    public final <T> T onResult(T obj) {
        publishProgress(obj);
        return obj;
    }

    public final boolean isCancelled() {
        return this.cancelled.get();
    }

    public final void execute(Params... params) {
        onPreExecute();
        this.params = params;
        this.futureTask = new CallbackFutureTask<>(this, this);
        TaskRunner.execute(this.futureTask);
    }

    @Override
    public Result call() {
        return doInBackground(this.params);
    }

    protected void onPreExecute() {
    }

    public void onPostExecute(Result result) {
    }

    protected abstract <T> void publishProgress(T t);
}
