/*
 * Queue entry pairing a runnable with its ResourceType; compareTo orders by ascending order, so
 * lower sequence numbers leave the queue first.
 */
package com.iflytek.common.thread;

import com.iflytek.common.thread.callback.ResourceType;

final class PriorityTask
  implements Comparable
{
  public int order;
  public Runnable runnable;
  public ResourceType type;

  public final int compareTo(Object another)
  {
    return this.order - ((PriorityTask)another).order;
  }

  public PriorityTask(ResourceType type, Runnable runnable, int order)
  {
    this.type = type;
    this.runnable = runnable;
    this.order = order;
  }
}
