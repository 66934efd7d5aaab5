/*
 * Contract for turning a configuration path into a KeyboardMapping. KeyMappingLoader implements
 * it.
 */
package com.iflytek.inputmethod.service.data.module.keymapping;

/**
 * Classname: KeyMappingProvider.java
 */
public interface KeyMappingProvider {
    KeyboardMapping loadPath(String path);
}
