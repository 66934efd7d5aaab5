/*
 * Called by OperationCardLoader whenever card content should be redrawn.
 */
package com.iflytek.inputmethod.setting.view.operation;

public interface OperationLoadListener {
    void onCardContentChanged();
}
