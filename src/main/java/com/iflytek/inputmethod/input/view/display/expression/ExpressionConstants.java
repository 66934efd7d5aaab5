/*
 * Empty final class that declares no fields or methods.
 */
package com.iflytek.inputmethod.input.view.display.expression;

public final class ExpressionConstants
{
}
