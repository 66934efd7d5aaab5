/*
 * Contract for turning a group of key-value nodes, with a cache map, into a typed result.
 */
package com.iflytek.common.config.callback;

import java.util.HashMap;

public abstract interface ResultProcessor<E>
{
  public abstract void setValueFactory(ValueFactory factory);

  public abstract E parseResult(HashMap<String, String> nodes, HashMap<String, String> cache);
}
