/*
 * Integer codes for plugin types, plus a test that marks a type as an APK plugin when bit 0x100 of
 * its code is set.
 */
package com.iflytek.inputmethod.plugin.entity.constants;

/**
 * 插件类型
 *
 */
public class PluginType {
    /**
     * 未定义
     */
    public static final int UNDEFINED = -1;
    /**
     * 普通
     */
    public static final int COMMON = 0;
    /**
     * 换肤
     */
    public static final int SKIN_CONVERT = 22;

    public static final int EXP_CONVERT = 25;


    public static final int IME_INPUT = 23;

    public static final int WANDOUJIA_UPGRADE = 32;

    public static final int CUSTOMPHRASE = 33;

    public static final int GAMEASSIST = 34;

    public static final int CLIPBOARD = 35;

    public static final int FLOW_STATISTICS = 36;
    // 收费流量统计模块
    public static final int PAYMENT = 37;
    // 流量促销模块
    public static final int FLOWSALE = 38;

    // 流量通知栏插件
    public static final int FLOWNOTIFICATION = 39;

    public static final int HANDWRITING_BRUSH = 17;
    // 按键音
    public static final int KEY_SOUNDER = 18;

    /**
     * 多媒体输入
     */
    public static final int MULTIMEDIA_INPUT = 20;

    public static final int SKIN_EDIT = 24;
    // 扫一扫
    public static final int CODE_SCAN = 0x120;
    // 语音包
    public static final int OFFLINE_SPEECH = 0x15;

    public static final int INPUT_HELPER = 0x119;

    public static final int COOLPLAY = 0x121;

    public static final int QUICKPHRASE = 0x122;
    
    public static final int FLYTRANS = 0x123; //飞译

    /**
     * 是否是APK插件类型
     */
    public static boolean isApkPlugin(int type) {
        // Only bit 0x100 is checked: 0x122 (290) gives true, while 22 (0x16) and OFFLINE_SPEECH
        // 0x15 give false; UNDEFINED -1 has every bit set, so it also gives true.
        return (type & 0x100) == 0x100;
    }
}
