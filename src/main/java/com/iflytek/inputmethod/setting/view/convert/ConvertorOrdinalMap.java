/*
 * Package-private final class with no fields or methods.
 */
package com.iflytek.inputmethod.setting.view.convert;

final class ConvertorOrdinalMap
{
}
