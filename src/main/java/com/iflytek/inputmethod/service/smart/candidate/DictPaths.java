package com.iflytek.inputmethod.service.smart.candidate;

import android.os.Environment;

/**
 * 输入法词条文件路径
 */
public final class DictPaths {

    /** 输入法词典主目录 */
    public static final String DICT_DIR
            = Environment.getExternalStorageDirectory().getAbsolutePath() + "/iFlyIME/dict/";
}
