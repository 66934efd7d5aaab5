/*
 * Declares an empty public final class with no members of its own.
 */
package com.iflytek.inputmethod;

public final class UnusedHolder {

}
