/*
 * Runs one task for a SerialExecutor and then, in finally, asks it to schedule the next, even when
 * the task throws.
 */
package com.iflytek.common.thread;

final class SerialTask
  implements Runnable
{
  final Runnable task;
  final SerialExecutor serial;

  SerialTask(SerialExecutor serial, Runnable task)
  {
    this.serial = serial;
    this.task = task;
  }

  public final void run()
  {
    try
    {
      this.task.run();
      return;
    }
    finally
    {
      this.serial.scheduleNext();
    }
  }
}
