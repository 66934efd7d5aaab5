package com.iflytek.inputmethod.service.data.ipc;

import com.iflytek.inputmethod.service.data.module.keymapping.KeyboardMapping;

public interface ConfigAccessor {
    KeyboardMapping getKeyboardMapping();

    int getInputType();

    void setMappingState(int state);

    int getMinCount();

    void setMinCount(int minCount);

    boolean isEnabled();

    void setEnabled(boolean enabled);
}
