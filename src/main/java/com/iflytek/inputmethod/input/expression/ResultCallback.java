/*
 * Receives a user-facing message when an expression is refused or fails.
 */
package com.iflytek.inputmethod.input.expression;

public interface ResultCallback
{

    public abstract void onResult(String message);
}
