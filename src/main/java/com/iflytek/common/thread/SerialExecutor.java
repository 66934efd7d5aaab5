/*
 * Runs submitted runnables one at a time on a delegate executor: each is wrapped in a SerialTask,
 * and the next one is scheduled only when the current one finishes.
 */
package com.iflytek.common.thread;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

final class SerialExecutor
  implements Executor
{
  private Executor delegate;
  private Runnable current;
  private final Queue<Runnable> tasks;

  public SerialExecutor(Executor delegate)
  {
    this.tasks = new LinkedList();
    this.delegate = delegate;
  }

  public final synchronized void execute(Runnable runnable)
  {
    this.tasks.offer(new SerialTask(this, runnable));
    if (this.current == null)
      scheduleNext();
  }

  protected final synchronized void scheduleNext()
  {
    // When the queue is empty, current becomes null, so the next execute call starts its task at
    // once.
    this.current = this.tasks.poll();
    if (this.current != null)
      this.delegate.execute(this.current);
  }
}
