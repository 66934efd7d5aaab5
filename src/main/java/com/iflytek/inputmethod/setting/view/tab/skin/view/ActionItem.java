/*
 * Plain value holder for one action: an action code, a type, a parameter string and a public
 * display label, with toString for logging.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

/**
 * 操作项
 *
 */
public final class ActionItem
{
    /**
     * 操作类型
     */
    int action;

    /**
     * 操作类别
     */
    int type;

    /**
     * 显示标签
     */
    public String label;

    /**
     * 操作参数
     */
    String param;

    public ActionItem()
    {

    }

    /**
     * label is not set here and stays null until it is assigned directly.
     */
    public ActionItem(int action, int type, String param)
    {
        this.action = action;
        this.type = type;
        this.param = param;
    }

    @Override
    public final String toString()
    {
        // Prints action, type and param; label is left out.
        StringBuilder sb = new StringBuilder();
        sb.append("ActionItem [action : ").append(action);
        sb.append(" , type : ").append(String.valueOf(type));
        sb.append(" , param : ").append(param).append("]");

        return sb.toString();
    }
}
