/*
 * Two int mode constants, 1 and 2, which are also collected in a private array.
 */
package com.iflytek.inputmethod.input.view.display.newuserphrase;

public final class PhraseModeConstants
{
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    private static final int[] MODES = { MODE_ONE, MODE_TWO };

    protected PhraseModeConstants()
    {
    }
}
