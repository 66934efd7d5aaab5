/*
 * Static entry points that run tasks on the shared pools: on the CPU executor by default, on the
 * cached executor on request, or serially per ResourceType through one lazily started dispatcher
 * thread.
 */
package com.iflytek.common.thread;

import com.iflytek.common.thread.callback.ResourceType;
import com.iflytek.common.thread.pool.ThreadPools;

import java.util.concurrent.Executor;

public final class TaskRunner
{
  private static DispatchThread dispatcher;

  public static Executor getExecutor(boolean cached)
  {
    return cached ? ThreadPools.getCachedExecutor() : ThreadPools.getCpuExecutor();
  }

  public static void execute(Runnable runnable)
  {
    executeOn(runnable, false);
  }

  public static void execute(Runnable runnable, boolean cached)
  {
    executeOn(runnable, cached);
  }

  private static void executeOn(Runnable runnable, boolean cached)
  {
    getExecutor(cached).execute(runnable);
  }

  public static void executeSerial(Runnable runnable, ResourceType type)
  {
    // The dispatcher is created and started on the first serial call and reused after that.
    if (dispatcher == null)
    {
      dispatcher = new DispatchThread(ThreadPools.getCpuExecutor());
      dispatcher.start();
    }
    dispatcher.enqueue(type, runnable);
  }
}
