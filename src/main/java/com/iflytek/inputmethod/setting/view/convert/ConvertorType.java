/*
 * Kinds of expression-protocol convertor; ExpressionConvertor marks its items with
 * Mg2iFlyek_ExpressionConvertor.
 */
package com.iflytek.inputmethod.setting.view.convert;

/**
 * Convertor类型, 即表情协议转换器的实现
 */
public enum ConvertorType
{
    Wx2iFlyek_ExpressionConvertor,
    Bd2iFlyek_ExpressionConvertor,
    Sg2iFlyek_ExpressionConvertor,
    Mg2iFlyek_ExpressionConvertor,
}
