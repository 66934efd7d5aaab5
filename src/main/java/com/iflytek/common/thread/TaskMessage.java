package com.iflytek.common.thread;

final class TaskMessage<Data>
{
  /**
   * Only args[0] is read when the message is handled.
   */
  final Data[] args;
  final AsyncJob owner;

  TaskMessage(AsyncJob paramAsyncJob, Data... paramArrayOfData)
  {
    this.owner = paramAsyncJob;
    this.args = paramArrayOfData;
  }
}
