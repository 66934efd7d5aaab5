/*
 * Identity of an engine: its name, version and engine type, an index lookup by name, and its
 * DeviceInfoProvider.
 */
package com.iflytek.inputmethod.service.smart.candidate2;

import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;

public abstract interface EngineInfo
{
  public abstract String getName();
  
  public abstract int getVersion();
  
  public abstract int getEngineType();
  
  public abstract int getIndexOf(String name);
  
  public abstract DeviceInfoProvider getAssistant();
}
