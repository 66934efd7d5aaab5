/*
 * Generic provider that returns a value of type T on each call.
 */
package com.iflytek.inputmethod.service.data.ipc;

public interface Supplier<T> {
    public T get();
}
