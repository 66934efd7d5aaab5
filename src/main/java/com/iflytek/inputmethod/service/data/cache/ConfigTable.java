/*
 * Supplies SymbolData as the entry class to its generic cache base, plus a factory that builds a
 * new entry from a language string and a value type.
 */
package com.iflytek.inputmethod.service.data.cache;

import com.iflytek.inputmethod.service.data.module.symbol.SymbolData;

public class ConfigTable extends DataCacheBase<SymbolData>
{
	
	@Override
	public final Class<SymbolData> getEntryClass()
	{
		return SymbolData.class;
	}
	
	@Override
	public final SymbolData createEntry(String language, int valueType)
	{
		return new SymbolData(language, valueType);
	}	
}
