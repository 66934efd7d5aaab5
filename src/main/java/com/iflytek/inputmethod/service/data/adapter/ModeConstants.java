/*
 * Phrase-count mode codes; MenuDataImpl treats every value other than MODE_SINGLE alike.
 */
package com.iflytek.inputmethod.service.data.adapter;

public class ModeConstants
{
    protected ModeConstants(){}
    
    public static final int MODE_SINGLE = 1;
    
    public static final int MODE_PAIR = 2;
}
