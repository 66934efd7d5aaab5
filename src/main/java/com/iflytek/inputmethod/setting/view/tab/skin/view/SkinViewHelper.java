/*
 * Empty final class with no members.
 */
package com.iflytek.inputmethod.setting.view.tab.skin.view;

public final class SkinViewHelper
{
}
