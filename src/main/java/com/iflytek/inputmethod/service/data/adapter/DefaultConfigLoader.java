/*
 * Background task that loads a key mapping from a fixed relative path, using the provider held by
 * the owning converter. It hands the result back by posting message 0, and the converter's
 * handleMessage stores it as the default mapping.
 */
package com.iflytek.inputmethod.service.data.adapter;

import com.iflytek.inputmethod.service.data.module.keymapping.KeyMappingProvider;
import com.iflytek.inputmethod.service.data.module.keymapping.KeyboardMapping;

final class DefaultConfigLoader implements Runnable {

    final PunctuationConverter owner;
    
    DefaultConfigLoader(PunctuationConverter owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        // The provider holder is set in PunctuationConverter.load before this task is queued.
        KeyMappingProvider provider = owner.loader.getValue();
        
        String filePath = "adapter/default.ini";
        KeyboardMapping keyboardSetting = provider.loadPath(filePath);
        
        owner.postMessage(0, keyboardSetting);
    }
    
}
