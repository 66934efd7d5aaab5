package com.iflytek.inputmethod.service.data.ipc;

/**
 * Holds a value of type E. Callers read it with getValue and let it go with release2.
 */
public interface ValueHolder<E> {
    public E getValue();

    void release2();
}
