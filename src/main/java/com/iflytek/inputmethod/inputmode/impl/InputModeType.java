/*
 * Lists the fifteen sub-mode slots of an input mode, whose ordinals index InputModeStore's byte
 * array and the fields of its comma-separated string. number maps an ordinal to how many values
 * that slot supports.
 */
package com.iflytek.inputmethod.inputmode.impl;

/**
 * 输入方式类型，每个类型支持一个byte的值。
 */
@Deprecated
public enum InputModeType {

    /** 输入属性 */
    Edit_Property,
    /** 操作类型 */
    Edit_Action,
    /** 键盘类别：1-硬键盘，2-软键盘 */
    Keyboard_Type,
    /** 锁定状态：1-已锁定，2-未锁定 */
    Lock_State,
    /** 选定状态：1-已选定，2-未选定 */
    Select_State,
    /** 输入法 */
    Input_Method,
    /** 输入面板标识 */
    Input_Panel,
    /** 输入法布局 */
    Input_Layout,
    /** 输入状态 */
    Input_State,
    /** 输入方式类型 */
    Input_Type,
    /** 其他输入法 */
    Other_Method,
    /** 其他输入法布局 */
    Other_Layout,
    /** 提示状态 */
    Notice_State,
    /** 辅助类型 */
    Assist_Type,
    /** 联想关联词框状态 */
    Associative_Word_Key_State_Type;

    /**
     * @return 获取输入方式的数量
     */
    public static int count() {
        // values() returns a new array on each call, so the count is rebuilt every time; for the
        // constants above it is 15.
        return InputModeType.values().length;
    }

    /**
     * 输入方式按枚举类型排列，如果有新添加的类型，则在末尾添加，不要改变原有的顺序
     *
     * @param type
     *            输入方式类型
     * @return 输入方式所支持的值的个数
     */
    public static int number(int type) {
        // Cases follow ordinal order, e.g. number(2) is 2 for Keyboard_Type's hard and soft codes
        // and number(9) is 21 for Input_Type. Any ordinal outside 0 to 14 returns 0.
        int number = 0;
        switch (type) {
            case 0: {
                number = 9;
                break;
            }
            case 1: {
                number = 6;
                break;
            }
            case 2: {
                number = 2;
                break;
            }
            case 3: {
                number = 2;
                break;
            }
            case 4: {
                number = 2;
                break;
            }
            case 5: {
                number = 8;
                break;
            }
            case 6: {
                number = 10;
                break;
            }
            case 7: {
                number = 4;
                break;
            }
            case 8: {
                number = 7;
                break;
            }
            case 9: {
                number = 21;
                break;
            }
            case 10: {
                number = 2;
                break;
            }
            case 11: {
                number = 2;
                break;
            }
            case 12: {
                number = 2;
                break;
            }
            // Assist_Type (ordinal 13) has three values; the English check in InputModeStore
            // singles out value 2.
            case 13:{
            	number = 3;
            	break;
            }
            case 14: {
                number = 2;
                break;
            }
        }
        return number;
    }
}
