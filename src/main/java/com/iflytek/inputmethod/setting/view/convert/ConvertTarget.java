/*
 * Plain record of one conversion output: a type id, a directory suffix, the package of the app
 * that supports it and a minimum version number.
 */
package com.iflytek.inputmethod.setting.view.convert;

/**
 * 表情转换目标
 *
 */
public final class ConvertTarget {
    public int id; // 表情类型
    public String name; // 目录后缀
    public String packageName; //包名
    public int flag; // 最低支持版本

    /**
     * 构造
     */
    public ConvertTarget(int targetid, String targetname, String targetpackage, int targetflag) {
        id = targetid;
        name = targetname;
        packageName = targetpackage;
        flag = targetflag;
    }
}
