package com.iflytek.inputmethod.service.smart.engine;

import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.log.builder.LogInitializer;

/**
 * Static utility methods for engine method call logging purpose!
 *
 */
public final class EngineLog {
  /**
   * SHOW_ARGS and EXPLICIT_TAG copy ToF once, at class initialisation. Changing ToF later does not
   * change them.
   */
  private static boolean ToF = true;
  private static boolean SHOW_ARGS = ToF;
  private static boolean EXPLICIT_TAG = ToF;

  /**
   * 重用的StringBuilder，用于拼接日志内容
   */
  private static StringBuilder nxsb = new StringBuilder();
  /**
   * Both builders are static and are cleared at the start of each logStep, so their content is
   * valid only until the next call.
   */
  private static StringBuilder aoptsb = new StringBuilder();

  public static String getLogOpen() {
    return "[[";
  }

  public static String getLogOpenAlt() {
    return "[[";
  }

  /**
   * Retrieve the character buffer as string, or null, depending on global enable flag.
   * Returns null when the buffer is null or empty. The body is copied.
   * @param data The engine buffer (as char array data).
   * @return The corresponding new word buffer, or null.
   */
  public static String toStringOrNull(char[] data) {
    return (ToF && SHOW_ARGS && data != null && data.length != 0) ? new String(data) : null;
  }

  /**
   * Retrieve a specified length of character buffer as string, or null, depending on
   * global enable flag. Returns null when the buffer is null or empty. The body is copied.
   * @param data The engine buffer (as char array data).
   * @param len The length. Only <code>data[0]~data[len-1]</code> are used!
   * @return The corresponding new word buffer, or null.
   */
  public static String toStringWithLength(char[] data, int len) {
    String result = null;
    if (ToF && SHOW_ARGS) {
      if (data != null && data.length != 0) {
        // len must lie between 0 and data.length, or the String constructor throws
        // IndexOutOfBoundsException.
        result = new String(data, 0, len);
      }
    }
    return result;
  }

  public static void logPair(String key, String value) {
    // A null key or value records nothing.
    if (ToF && key != null && value != null) {
      LogInitializer.putSetupInfo("LocalEngine", key, value);
      if (DebugLog.isLoggable()) {
        DebugLog.debug("EngineLog", "addEngineParmLog:"+key+":"+value);
      }
    }
  }

  public static void logStep(String funcName, Object... args) {
    if (ToF) {
      // With no arguments n is 0 and the argument section is skipped, so args[n - 1] is read only
      // when n > 0.
      int n = args.length;
      if (EXPLICIT_TAG) {
        nxsb.delete(0, nxsb.length());
        nxsb.append(funcName);
        if (n > 0 && SHOW_ARGS) {
          nxsb.append(':');
          aoptsb.delete(0, aoptsb.length());

          for (int i = 0; i < n - 1; ++i) {
            aoptsb.append(args[i]).append(':');
          }

          // The last argument gets no trailing separator. For example, args (3, 5) give "3:5".
          aoptsb.append(args[n - 1]);
          // arguments are recorded only as a hash
          nxsb.append(HashUtil.hash(aoptsb.toString().getBytes()));
        }
      } else {
        // Uses frame 3 of the stack as the method name, falling back to funcName when the stack is
        // shallower.
        StackTraceElement[] st = Thread.currentThread().getStackTrace();
        nxsb.delete(0, nxsb.length());
        if (st.length > 3) {
          nxsb.append(st[3].getMethodName());
        } else {
          nxsb.append(funcName);
        }

        if (n > 0 && SHOW_ARGS) {
          nxsb.append(':');

          for (int i = 0; i < n - 1; ++i) {
            nxsb.append(args[i]).append(':');
          }

          nxsb.append(args[n - 1]);
          nxsb.append(aoptsb.toString());
        }
      }

      // Both branches end here. The trace is filed under "LocalEngine".
      LogInitializer.addCallTrace("LocalEngine", nxsb.toString());
      if (DebugLog.isLoggable()) {
        DebugLog.debug("EngineLog", "addEngineStepLog:"+nxsb.toString());
      }
    }
  }

}
