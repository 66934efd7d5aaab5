/*
 * Contract for loading configuration into a two-level string map, where each outer key holds its
 * own key-value map, read from a named path, from a path through an Android context, or from a
 * File.
 */
package com.iflytek.common.config.loader;

import android.content.Context;

import com.iflytek.common.cache.result.ParseErrors;

import java.io.File;
import java.util.HashMap;

public interface ConfigFileLoader
{
  public abstract HashMap<String, HashMap<String, String>> loadByName(String path, ParseErrors errors);

  public abstract HashMap<String, HashMap<String, String>> loadConfig(Context context, String path, Boolean isLoaded, ParseErrors errors);

  public abstract HashMap<String, HashMap<String, String>> loadFile(File file);
}
