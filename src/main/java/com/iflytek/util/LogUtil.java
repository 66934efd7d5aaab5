package com.iflytek.util;

import com.iflytek.common.util.log.DebugLog;

/** Name of DebugLog used by the web container (mmp). */
public class LogUtil extends DebugLog {
}
