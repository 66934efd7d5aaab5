/*
 * Keeps ThemeItems in a lazily created HashMap keyed by each item's key, so adding an item whose
 * key is already present replaces the earlier one; null items are ignored.
 */
package com.iflytek.inputmethod.service.data.module.theme;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class ThemeRegistry
{
	private HashMap<String, ThemeItem> themes;

	public final void addTheme(ThemeItem themeItem)
	{
		if (themeItem != null)
		{
			if (themes == null)
			{
				themes = new HashMap<String, ThemeItem>();
			}

			themes.put(themeItem.key, themeItem);
		}
	}

	public final ArrayList<ThemeItem> getThemes()
	{
		// Returns null rather than an empty list when nothing was added; the list order follows
		// HashMap iteration and is unspecified.
		ArrayList<ThemeItem> themeList = null;
		if (themes != null && themes.size() > 0)
		{
			Collection<ThemeItem> values = themes.values();
			Iterator<ThemeItem> itr = values.iterator();

			themeList = new ArrayList<ThemeItem>(themes.size());
			ThemeItem thisItem = null;
			while (itr.hasNext())
			{
				thisItem = itr.next();
				themeList.add(thisItem);
			}
		}

		return themeList;
	}

	public final ThemeItem getTheme(String key)
	{
		ThemeItem themeItem = null;
		if (themes != null)
		{
			themeItem = themes.get(key);
		}
		return themeItem;
	}

	public final ThemeItem getDefaultTheme()
	{
		// Returns the first flagged item in HashMap order, so if several have defaultTheme set,
		// which one comes back is unspecified; null when none are flagged.
		if (themes != null && themes.size() > 0)
		{
			Collection<ThemeItem> values = themes.values();
			Iterator<ThemeItem> itr = values.iterator();

			ThemeItem thisItem = null;
			while (itr.hasNext())
			{
				thisItem = itr.next();
				if (thisItem.defaultTheme)
				{
					return thisItem;
				}
			}
		}

		return null;
	}
}
