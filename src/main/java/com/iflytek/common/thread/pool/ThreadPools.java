/*
 * Lazily builds and shares the executors and HandlerThreads used across the thread package: a
 * cached pool that grows on demand, a bounded CPU pool that overflows into it, and one
 * HandlerThread per id. Each creation is guarded by synchronization.
 */
package com.iflytek.common.thread.pool;

import android.os.HandlerThread;
import android.util.SparseArray;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPools
{
  private static Executor cachedExecutor;
  private static Executor cpuExecutor;
  private static SparseArray<HandlerThread> handlerThreads;
  private static final RejectedExecutionHandler rejectionHandler = new FallbackRejectionHandler();
  private static final ThreadFactory threadFactory = new PoolThreadFactory();

  public static synchronized Executor getCachedExecutor()
  {
    if (cachedExecutor == null)
    {
      // With no core threads and a SynchronousQueue, each task takes an idle thread or a new one,
      // and idle threads end after 10 seconds.
      cachedExecutor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 10000L, TimeUnit.MILLISECONDS, new SynchronousQueue(), threadFactory);
    }
    return cachedExecutor;
  }

  public static synchronized Executor getCpuExecutor()
  {
    if (cpuExecutor == null)
    {
      // Core size is capped at 4. On a 4-core device, tasks 1 to 4 start core threads, 5 to 12
      // wait in the queue, 13 to 16 add threads up to 8, and the 17th is rejected while all of
      // them stay busy.
      int corePoolSize = Math.min(Runtime.getRuntime().availableProcessors(), 4);
      // Rejected tasks fall back to the cached executor
      cpuExecutor = new ThreadPoolExecutor(corePoolSize, 8, 5000L, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(8), threadFactory, rejectionHandler);
    }
    return cpuExecutor;
  }

  public static HandlerThread getHandlerThread(int id, String name, int priority)
  {
    return obtainHandlerThread(id, name, priority);
  }

  private static synchronized HandlerThread obtainHandlerThread(int id, String name, int priority)
  {
    if (handlerThreads == null)
      handlerThreads = new SparseArray();
    HandlerThread localHandlerThread = handlerThreads.get(id);
    // A dead thread is replaced. Name and priority apply only when a thread is created, so later
    // calls with the same id get the existing thread.
    if ((localHandlerThread == null) || (!localHandlerThread.isAlive()))
    {
      localHandlerThread = new HandlerThread(name, priority);
      localHandlerThread.start();
      handlerThreads.put(id, localHandlerThread);
    }
    return localHandlerThread;
  }
}
