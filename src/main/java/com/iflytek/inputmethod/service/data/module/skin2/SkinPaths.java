/*
 * Defines relative path constants for the skin files: a default and an androidL theme directory,
 * each with a res folder and subject, style and image ini files, plus a font directory.
 */
package com.iflytek.inputmethod.service.data.module.skin2;

import java.io.File;

/**
 * 皮肤文件路径常量数据类
 */
public final class SkinPaths
{
    /* defaultTheme */
    public static final String themeDir = "custom/skin" + File.separator + "theme" + File.separator + "default";
    /**
     * Each derived path is built by appending to its theme directory, so changing themeDir or
     * androidLThemeDir moves all four paths under it; on Android, where File.separator is "/",
     * resDir is custom/skin/theme/default/res.
     */
    public static final String resDir = themeDir + File.separator + "res";
    public static final String subjectIniPath = themeDir + File.separator + "subject.ini";
    public static final String styleIniPath = themeDir + File.separator + "style.ini";
    public static final String imageIniPath = themeDir + File.separator + "image.ini";


    public static final String androidLThemeDir = "custom/skin" + File.separator + "theme" + File.separator + "androidL";
    public static final String androidLResDir = androidLThemeDir + File.separator + "res";
    public static final String androidLSubjectIniPath = androidLThemeDir + File.separator + "subject.ini";
    public static final String androidLStyleIniPath = androidLThemeDir + File.separator + "style.ini";
    public static final String androidLImageIniPath = androidLThemeDir + File.separator + "image.ini";


    /* fontDir */
    public static final String fontDir = "custom/skin" + File.separator + "font";
}
