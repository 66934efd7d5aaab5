/*
 * Callback through which a finished OperationItem is handed to its consumer.
 */
package com.iflytek.inputmethod.setting.view.operation;

public interface OperationItemListener {
    void onItemLoaded(OperationItem operationItem);
}
