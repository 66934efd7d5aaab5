/*
 * Plain record for one registry entry: key, path, default flag and score.
 */
package com.iflytek.inputmethod.service.data.module.theme;

public final class ThemeItem
{
    public String key;

	public String path;

	public boolean defaultTheme;

	public float score;

}
