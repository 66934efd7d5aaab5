package com.iflytek.common.thread;

final class SerialTask
  implements Runnable
{
  final Runnable task;
  final SerialExecutor serial;

  SerialTask(SerialExecutor paramSerialExecutor, Runnable paramRunnable)
  {
    this.serial = paramSerialExecutor;
    this.task = paramRunnable;
  }

  /**
   * The finally block advances the queue even when the task throws, so one failure does not stall
   * later tasks.
   */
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
