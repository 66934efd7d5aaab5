/*
 * A single dispatcher thread takes tasks from a priority queue in enqueue order and hands each to
 * the serial executor for its ResourceType. Tasks of different types can run in parallel on the
 * shared executor, while tasks of one type run strictly in turn.
 */
package com.iflytek.common.thread;

import com.iflytek.common.thread.callback.ResourceType;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.PriorityBlockingQueue;

final class DispatchThread extends Thread
{
  private volatile boolean quit = false;
  private final BlockingQueue<PriorityTask> queue;
  private Executor executor;
  // One serial executor per resource type, so tasks of a type run one after another
  private Map<ResourceType, SerialExecutor> serialByType = new HashMap();
  private int sequence = 0;

  public DispatchThread(Executor executor)
  {
    this.executor = executor;
    this.queue = new PriorityBlockingQueue();
  }

  public final void run()
  {
    while (true)
    {
      PriorityTask localPriorityTask;
      try
      {
        localPriorityTask = this.queue.take();
        if (localPriorityTask.runnable != null)
        {
          // For example, enqueuing eSkin A, then eEmoji B, then eSkin C passes A and B on at once,
          // while C waits until A finishes; serialByType is touched only on this thread.
          ResourceType localResourceType = localPriorityTask.type;
          if (!this.serialByType.containsKey(localResourceType))
            this.serialByType.put(localResourceType, new SerialExecutor(this.executor));
          SerialExecutor localSerialExecutor = this.serialByType.get(localResourceType);
          localSerialExecutor.execute(localPriorityTask.runnable);
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        // An interrupt ends the loop only once quit is set; otherwise the thread goes back to
        // waiting.
        if (this.quit)
          return;
      }
    }
  }

  public final synchronized void enqueue(ResourceType type, Runnable runnable)
  {
    // Synchronized so that each task gets a distinct, increasing sequence number.
    this.queue.add(new PriorityTask(type, runnable, this.sequence));
    this.sequence = (1 + this.sequence);
  }
}
