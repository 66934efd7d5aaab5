package com.iflytek.common.util.log;

/** Other name of DebugLog used by some callers. */
public class Logger extends DebugLog {
}
