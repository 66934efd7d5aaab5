/*
 * Holds the importer mode constants: update mode suppresses the importer dialogs, while normal
 * mode shows them.
 */
package com.iflytek.inputmethod.contact.voice;

/**
 * 导入过程的模式：后台导入，普通导入
 */
public final class ImportMode
{
    public final static int MODE_UPDATE = 1;
    public final static int MODE_NORMAL = 2;
    private final static int[] modeValues;
    static
    {
        modeValues = new int[] {
                MODE_UPDATE, MODE_NORMAL
        };
    }

    protected ImportMode()
    {
        
    }
}
