/*
 * Collects one ini section's key/value entries into a SymbolGroup: begin creates the group,
 * addEntry fills it key by key and finish returns it. NAME and CODE are stored as text and MODE is
 * parsed as a byte. CONTENT is split on commas by StringUtils.splitWithEscape, and each piece
 * becomes a symbol string.
 */
package com.iflytek.inputmethod.service.data.module.symbol;

import com.iflytek.common.cache.task.BaseTask;
import com.iflytek.common.util.basic.StringUtils;

import java.util.ArrayList;

public final class SymbolConfigParser extends BaseTask
{
	private SymbolGroup symbol;

	@Override
	protected final Object finish()
	{
		return symbol;
	}

	@Override
	protected final void begin()
	{
		symbol = new SymbolGroup();
	}

	@Override
	protected final boolean addEntry(String key, String value) 
	{
		// Keys are matched ignoring case; an unrecognized key returns false and leaves the group
		// untouched, while each handled key returns true.
		if(key.equalsIgnoreCase("NAME"))
		{
			symbol.setName(value);
		}
		else if(key.equalsIgnoreCase("CONTENT"))
		{
			//extract the strings from the value,split by comma.
			ArrayList<String> list = new ArrayList<>();
			String[] array = StringUtils.splitWithEscape(value, ',');
			for (String string : array) 
			{
				list.add(string);
			}
			symbol.setSymbolStrings(list);
		}
		else if(key.equalsIgnoreCase("MODE"))
		{
			byte mode = StringUtils.parseByte(value);
			symbol.setMode(mode);
		}
		else if(key.equalsIgnoreCase("CODE"))
		{
			symbol.setCode(value);
		}
		else
			return false;
		return true;
	}
}
