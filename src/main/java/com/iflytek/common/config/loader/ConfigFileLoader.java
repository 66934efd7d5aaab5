package com.iflytek.common.config.loader;

import android.content.Context;

import com.iflytek.common.cache.result.ParseErrors;

import java.io.File;
import java.util.HashMap;

public interface ConfigFileLoader
{
  public abstract HashMap<String, HashMap<String, String>> loadByName(String paramString, ParseErrors paramParseErrors);

  public abstract HashMap<String, HashMap<String, String>> loadConfig(Context paramContext, String paramString, Boolean paramBoolean, ParseErrors paramParseErrors);

  public abstract HashMap<String, HashMap<String, String>> loadFile(File paramFile);
}
