package com.iflytek.common.cache.result;

/**
 * Defines some modes of config loading.
 * <p>
 **/
public final class LoadMode
{
    /** 优先级覆盖读取*/
    public final static int MODE_SINGLE = 1;
    /** 根据文件自身优先级复写 */
    public final static int MODE_MULTI = 2;

    private final static int[] MODES;

    static {
        MODES = new int[]{
            MODE_SINGLE,
            MODE_MULTI
        };
    }

    /**
     * The class only holds the mode constants.
     */
    protected LoadMode() {
    }
}
