/*
 * Holds the two integer mode values; ExtendedDictInfo starts with the first unless another is
 * given.
 */
package com.iflytek.inputmethod.setting.view.tab.dict;

/**
 * 模式常量
 */
public final class DictMode
{
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final int[] MODES = new int[] { MODE_ONE, MODE_TWO };

    protected DictMode()
    {
    }
    
}
