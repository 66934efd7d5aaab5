package com.iflytek.common.thread.pool;

import static org.junit.Assert.assertTrue;

import com.iflytek.common.thread.callback.TaskCallback;

import org.junit.Test;

/** The future that BaseAsyncTask submits, with the job as its listener. */
public class CallbackFutureTaskTest {
    private final boolean[] cancelled = new boolean[1];
    private final TaskCallback listener = new TaskCallback() {
        public <V> V onResult(V result) {
            return result;
        }

        public void onCancel() {
            cancelled[0] = true;
        }
    };

    @Test
    public void cancelBeforeTheTaskRunsTellsTheListener() {
        CallbackFutureTask<String> task = new CallbackFutureTask<>(listener, () -> "done");
        assertTrue(task.cancel(false));
        assertTrue(cancelled[0]);
    }

    @Test
    public void aFailedTaskTellsTheListener() {
        CallbackFutureTask<String> task = new CallbackFutureTask<>(listener, () -> {
            throw new IllegalStateException("no dictionary");
        });
        task.run();
        assertTrue(cancelled[0]);
    }
}
