/*
 * Identifies background handler threads: the numeric id keys the shared HandlerThread in
 * ThreadPools, and the label names that thread when it is first created.
 */
package com.iflytek.common.thread.callback;

public enum ThreadId
{
  LOCAL_ENGINE_THREAD(1, "local_engine"),
  NET_ENGINE_THREAD(2, "net_engine"),
  BACKGROUND_LOG_THREAD(4, "log"),
  DATABASE_IO_THREAD(6, "db_io"),
  AITALK_ENGINE_THREAD(7, "aitalk"),
  MSC_ENGINE_THREAD(8, "msc"),
  SPEECH_ENGINE_THREAD(9, "speech"),
  INVALID_THREAD_ID(11, "undefine");

  private int id;
  private String label;

  private ThreadId(int id, String label)
  {
    this.id = id;
    this.label = label;
  }

  public final int getId()
  {
    return this.id;
  }

  public final String getLabel()
  {
    return this.label;
  }
}
