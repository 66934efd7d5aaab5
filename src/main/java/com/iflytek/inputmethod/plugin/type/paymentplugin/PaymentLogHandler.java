/*
 * Turns payment log messages into records on the log sink. Message 1 maps to one opcode and
 * message 2 to another, and each record carries the order id read from the intent in msg.obj.
 * Until a sink is available, the message is re-posted every 100 ms.
 */
package com.iflytek.inputmethod.plugin.type.paymentplugin;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

final class PaymentLogHandler extends Handler {
    /**
     * Set by the connection listener once the service connects. It is null before that, and get
     * returns null once the referent is cleared; both cases send the message into the retry path.
     */
    SoftReference<LogSink> logRef;

    @Override
    public void handleMessage(Message msg) {
        DebugLog.debug("PaymentPluginActivity", "handleMessage:" + msg.what);
        // Any other message code is ignored without a retry.
        if (1 == msg.what || 2 == msg.what) {
            if (null != logRef) {
                LogSink bizLogger = logRef.get();
                if (null != bizLogger) {
                    String opcode = null;
                    if (1 == msg.what) {
                        opcode = "FT37001";
                    } else if (2 == msg.what) {
                        opcode = "FT37002";
                    }

                    if (null != opcode) {
                        DebugLog.debug("PaymentPluginActivity", "do log");
                        Intent intent = (Intent)msg.obj;
                        handleLog(bizLogger, intent, opcode);
                    }
                    return;
                }
            }
            // 日志服务尚未连接，稍后重试
            DebugLog.debug("PaymentPluginActivity", "mBizLogger == null");
            // A copy is sent because the looper recycles the original message after handleMessage
            // returns. The retry has no limit and continues until a sink appears.
            sendMessageDelayed(Message.obtain(msg), 100);
        }
    }
    
    private static void handleLog(LogSink logger, Intent intent, String opcode) {
        if (logger != null) {
            Map<String, String> logMap = new HashMap<String, String>();
            logMap.put("opcode", opcode);
            // An order id of "error" is recorded when the intent yields none.
            logMap.put("i_orderid", PaymentPluginActivity.getOrderId(intent));
            
            logger.recordMap(1, logMap);

            DebugLog.debug("PaymentPluginActivity", "log success");
        }
    }
}
