package com.iflytek.inputmethod.service.data.ipc;

/**
 * Holds a value of type E for a data handler. DataManager calls prepare before the handler is
 * built; callers read the value with getValue and let it go with release2.
 */
public interface ValueHolder<E> {
    public E getValue();

    default void prepare() {
    }

    default void release2() {
    }
}
