/*
 * Collects sound egg items in two lazily created stores: a map keyed by an element string and an
 * insertion-ordered list. Both getters return null until something has been added. minVersion
 * decides whether the config counts as old.
 */
package com.iflytek.inputmethod.service.data.module.theme.music;

import java.util.ArrayList;
import java.util.HashMap;

public final class SoundEggConfig
{
	private float minVersion;

	private HashMap<String, SoundEggItem> itemMap;

	private ArrayList<SoundEggItem> itemList;

	public final void setMinVersion(float minVersion)
	{
		this.minVersion = minVersion;
	}

	public final void putItem(String element, SoundEggItem soundEggItem)
	{
		if (itemMap == null)
		{
			itemMap = new HashMap<String, SoundEggItem>();
		}
		itemMap.put(element, soundEggItem);
	}

	public final HashMap<String, SoundEggItem> getItemMap()
	{
		return itemMap;
	}

	public final void addItem(SoundEggItem soundEggItem)
	{
		if (itemList == null)
		{
			itemList = new ArrayList<SoundEggItem>();
		}
		itemList.add(soundEggItem);
	}

	public final ArrayList<SoundEggItem> getItemList()
	{
		return itemList;
	}

	public final boolean isOldVersion()
	{
		// minVersion defaults to 0, so a config counts as old until 3.0 or more is set; 2.9 is
		// old, 3.0 is not.
		if (minVersion < 3.0f)
		{
			return true;
		}

		return false;
	}
}
