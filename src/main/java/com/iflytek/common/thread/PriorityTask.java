package com.iflytek.common.thread;

import com.iflytek.common.thread.callback.ResourceType;

final class PriorityTask
  implements Comparable
{
  public int order;
  public Runnable runnable;
  public ResourceType type;

  /**
   * Ascending by order, so the lower sequence number is taken first; for example, 3 is taken
   * before 7.
   */
  public final int compareTo(Object paramObject)
  {
    return this.order - ((PriorityTask)paramObject).order;
  }

  public PriorityTask(ResourceType paramResourceType, Runnable paramRunnable, int paramInt)
  {
    this.type = paramResourceType;
    this.runnable = paramRunnable;
    this.order = paramInt;
  }
}
