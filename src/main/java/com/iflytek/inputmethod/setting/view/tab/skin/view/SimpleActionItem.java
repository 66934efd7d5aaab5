/*
 * Value holder like ActionItem but without a type: an action code, a parameter string and a public
 * display label.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

/**
 * 操作项简单描述
 *
 */
public final class SimpleActionItem
{
    /**
     * 操作参数
     */
    String param;

    /**
     * 操作类型
     */
    int action;

    /**
     * 显示标签
     */
    public String label;

    public SimpleActionItem()
    {
    }

    /**
     * label stays null until it is assigned directly.
     */
    public SimpleActionItem(int action, String param)
    {
        this.action = action;
        this.param = param;
    }

    @Override
    public final String toString()
    {
        // Uses the same layout as ActionItem.toString, with the type slot left blank.
        StringBuilder sb = new StringBuilder();
        sb.append("ActionItem [action : ").append(action);
        sb.append(" , type :  , param : ").append(param).append("]");

        return sb.toString();
    }
}
