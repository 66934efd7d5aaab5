/*
 * Builds the list of folders on external storage that hold expression packs this app can convert.
 * Each candidate folder is checked in a fixed order, WeChat first, then Baidu, then Sogou. Each
 * folder that exists becomes an ExpressionEntry that pairs the path, a localized description and
 * the ConvertorType that ExpressionConvertManager later uses to pick a filter and a reader. At
 * most one Sogou entry is added, and its folder depends on the installed Sogou version. If nothing
 * is found, the result is an empty list, never null.
 */
package com.iflytek.inputmethod.setting.view.convert;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.iflytek.common.util.device.AppUtils;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.inputmethod.setting.view.expression.model.ExpressionEntry;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;

/**
 * 查找可转换的表情来源目录
 *
 */
public final class ConvertSourceFinder {
    /**
     * 微信表情包路径
     */
    private final static String weixinDir = Environment.getExternalStorageDirectory().getPath() + "/Tencent/MicroMsg/DownLoad/";

    /**
     * Baidu expression pack folder. Each subfolder is one pack, scanned by DigitDirFilter.
     */
    private final static String baiduDir = Environment.getExternalStorageDirectory().getPath() + "/baidu/ime/.emoji/";

    /**
     * Sogou keeps packs either in a hidden folder or in a plain folder. The version check below
     * decides which one is looked at.
     */
    private final static String sogouHiddenDir = Environment.getExternalStorageDirectory().getPath() + "/sogou/.expression/";
    private final static String sogouDir = Environment.getExternalStorageDirectory().getPath() + "/sogou/expression/";
    /**
     * QQ表情包路径
     */
    private final static String qqDir = Environment.getExternalStorageDirectory().getPath() + "/Tencent/MobileQQ/.emotionsm/";


    /**
     * 返回本机存在的表情来源目录
     * @param context 上下文
     */
    public static ArrayList<ExpressionEntry> getAvailableSources(Context context) {

        ArrayList<ExpressionEntry> sources = new ArrayList<ExpressionEntry>();
        if (FileHelper.fileExists(weixinDir)) {
            ExpressionEntry weixinExpression = new ExpressionEntry(weixinDir, context.getString(R.string
                    .exp_convert_weixin_des), ConvertorType.Wx2iFlyek_ExpressionConvertor);
            sources.add(weixinExpression);
        }
        if (FileHelper.fileExists(baiduDir)) {
            ExpressionEntry baiduExpression = new ExpressionEntry(baiduDir, context.getString(R.string
                    .exp_convert_baidu_des), ConvertorType.Bd2iFlyek_ExpressionConvertor);
            sources.add(baiduExpression);
        }
        // An empty or null version name means no Sogou IME is installed, or its version could not
        // be read. In that case only the plain folder is checked.
        String sogouVersion = AppUtils.getAppVersionName(context.getString(R.string.setting_sougou_ime_package), context);
        // This is a plain String comparison, made character by character. For example, "5.6.1"
        // compares greater than "5.5" because '6' > '5' at the third character, so that version
        // checks the hidden folder first.
        if (!TextUtils.isEmpty(sogouVersion) && sogouVersion.compareTo("5.5") > 0) {
            // For newer versions the hidden folder is preferred. The plain folder is used only
            // when the hidden one is absent.
            if (FileHelper.fileExists(sogouHiddenDir)) {
                ExpressionEntry sogouHiddenExpression = new ExpressionEntry(sogouHiddenDir, context.getString(R.string
                        .exp_convert_sogou_des), ConvertorType.Sg2iFlyek_ExpressionConvertor);
                sources.add(sogouHiddenExpression);
            } else if (FileHelper.fileExists(sogouDir)) {
                ExpressionEntry sogouHiddenExpression = new ExpressionEntry(sogouDir, context.getString(R.string
                        .exp_convert_sogou_des), ConvertorType.Sg2iFlyek_ExpressionConvertor);
                sources.add(sogouHiddenExpression);
            }
        } else {
            if (FileHelper.fileExists(sogouDir)) {
                ExpressionEntry sogouHiddenExpression = new ExpressionEntry(sogouDir, context.getString(R.string
                        .exp_convert_sogou_des), ConvertorType.Sg2iFlyek_ExpressionConvertor);
                sources.add(sogouHiddenExpression);
            }
        }

        return sources;
    }

}
