/*
 * HcrEngine throws this when init fails after release. It keeps the engine, and its
 * printStackTrace with a writer prints a fixed line instead of a trace, and nothing for a null
 * writer.
 */
package com.iflytek.inputmethod.service.smart.localhcr;

import java.io.PrintWriter;

final class InitFailException
  extends RuntimeException
{
  private static final long serialVersionUID = 8153674343448857062L;
  final HcrEngine engine;
  
  InitFailException(HcrEngine hcrEngine)
  {
    engine = hcrEngine;
  }
  
  @Override
  public final void printStackTrace(PrintWriter writer)
  {
    if (writer == null) {
      return;
    }
    writer.append("LocalEnginemock crash with init fail");
  }
}
