package com.iflytek.util.system;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One process-wide single thread on which preference files are read and written in order. */
public final class QueuedWork
{
  private static ExecutorService singleThreadExecutor;

  public static synchronized ExecutorService singleThreadExecutor()
  {
    if (singleThreadExecutor == null)
      singleThreadExecutor = Executors.newSingleThreadExecutor();
    return singleThreadExecutor;
  }
}
