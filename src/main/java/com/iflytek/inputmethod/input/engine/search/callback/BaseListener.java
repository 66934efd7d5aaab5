/*
 * Empty marker interface extended by SearchListener, declaring no methods of its own.
 */
package com.iflytek.inputmethod.input.engine.search.callback;

public interface BaseListener
{
}
