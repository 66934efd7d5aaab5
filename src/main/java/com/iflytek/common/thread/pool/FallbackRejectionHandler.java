/*
 * Handles tasks the CPU pool rejects by logging them when debug logging is on and then running
 * them on the cached executor, which starts threads without a queue limit.
 */
package com.iflytek.common.thread.pool;

import com.iflytek.common.util.log.DebugLog;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

final class FallbackRejectionHandler
  implements RejectedExecutionHandler
{
  public final void rejectedExecution(Runnable runnable, ThreadPoolExecutor executor)
  {
    if (DebugLog.isEnabled())
      DebugLog.d("ThreadPool", "rejectedExecution, execute in cached executor");
    ThreadPools.getCachedExecutor().execute(runnable);
  }
}
