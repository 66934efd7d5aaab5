/*
 * Collects the failure reasons of one load attempt as a bit set of PE_ flags.
 */
package com.iflytek.common.cache.result;

/**
 * ini解析错误标识类
 * <p>
 */
@SuppressWarnings("PointlessBitwiseExpression")
public final class ParseErrors {
    /** 解析解析成功 */
    public final static int PE_SUCCESS = 0x00;
    /** 路径不存在 */
    public final static int PE_NULL_PATH = 0x01 << 0;
    /** 文件不存在 */
    public final static int PE_FILE_INEXISTENT = 0x01 << 1;
    /** 文件找不到 */
    public final static int PE_FILE_NOT_FOUND_EXCEPTION = 0x01 << 2;
    /** 上下文为空 */
    public final static int PE_NULL_CONTEXT = 0x01 << 3;
    /** 访问assets异常 */
    public final static int PE_ASSETS_NOT_FOUND = 0x01 << 4;
    /** 数据流为空 */
    public final static int PE_NULL_STREAM = 0x01 << 5;
    /** 文件编码设置异常 */
    public final static int PE_UNSUPPORTED_ENCODING = 0x01 << 6;
    /** 解析异常 */
    public final static int PE_PARSE_EXCEPTION = 0x01 << 7;

    /**
     * Each PE_ constant is a distinct bit, so several reasons combine: PE_NULL_PATH |
     * PE_NULL_CONTEXT gives 9.
     */
    private int flags;

    public final int getFlags() {
        return flags;
    }

    public final void addFlag(int flag) {
        // OR keeps earlier flags; adding the same flag twice changes nothing, and PE_SUCCESS (0)
        // adds nothing.
        flags |= flag;
    }

}
