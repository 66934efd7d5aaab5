package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.assist.log.entity.ErrorLog;
import java.util.Map;

public interface LogCallback {
    void onLog(ErrorLog log);

    void onEvent(int flag, Map data);

    void onFlush();
}
