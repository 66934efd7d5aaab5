package com.iflytek.inputmethod.service.assist.log.storage;

import java.util.List;

/**
 * App uses read back from a stored record.
 */
public final class UsageBatch {
    final List<UseFlowItem> items;

    UsageBatch(List<UseFlowItem> items) {
        this.items = items;
    }
}
