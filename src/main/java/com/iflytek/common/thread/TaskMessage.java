/*
 * Pairs an AsyncJob with the arguments that a posted message carries.
 */
package com.iflytek.common.thread;

final class TaskMessage<Data>
{
  final Data[] args;
  final AsyncJob owner;

  TaskMessage(AsyncJob owner, Data... args)
  {
    this.owner = owner;
    this.args = args;
  }
}
