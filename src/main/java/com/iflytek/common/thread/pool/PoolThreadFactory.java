package com.iflytek.common.thread.pool;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Names the pool threads and runs them in the background priority. */
final class PoolThreadFactory implements ThreadFactory
{
  private final AtomicInteger count = new AtomicInteger(1);

  public final Thread newThread(Runnable runnable)
  {
    Thread localThread = new Thread(runnable, "ThreadPool #" + this.count.getAndIncrement());
    localThread.setPriority(Thread.MIN_PRIORITY + 3);
    return localThread;
  }
}
