/*
 * Reads symbol groups from the symbol/symbol.ini config. The CONTENT entry of the "Symbol" section
 * lists names, and each name is looked up as another section and parsed into a SymbolGroup. One
 * SymbolConfigParser is reused for the index section and for every group section. As a ValueHolder
 * it returns itself, and release2 does nothing.
 */
package com.iflytek.inputmethod.service.data.module.symbol;

import android.content.Context;

import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.parse.IniConfig;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Static symbol loader from ini.
 */
public final class SymbolLoader implements ValueHolder, SymbolSource
{
	private Context context;

	public SymbolLoader(Context context)
	{
		this.context = context;
	}

	@Override
	public final Object getValue()
	{
		return this;
	}

	@Override
	public final void release2()
	{
	}

	@Override
	public final ArrayList<SymbolGroup> loadSymbols()
	{
		final IniConfig config = new IniConfig(context, "symbol/symbol.ini", true);

		// Null is returned when the config is a fallback or has no sections, or when the Symbol
		// section or its symbol list is missing or empty. A listed name without a matching
		// non-empty section is skipped.
		ArrayList<SymbolGroup> results = null;

		if (!config.isFallback() && config.sections != null && !config.sections.isEmpty())
		{
			final HashMap<String, HashMap<String, String>> sections = config.sections;
			final HashMap<String, String> symbolSection = sections.get("Symbol");
			if (symbolSection != null && !symbolSection.isEmpty())
			{
				final SymbolConfigParser symbolParser = new SymbolConfigParser();
				final SymbolGroup symbolGroup = (SymbolGroup) symbolParser.parseResult(symbolSection, null);
				if (symbolGroup != null)
				{
					List<SymbolData> symbols = symbolGroup.getSymbols();
					if (symbols != null && !symbols.isEmpty())
					{
						results = new ArrayList<SymbolGroup>();

						for (SymbolData symbol : symbols)
						{
							// Section names are looked up with toSymbolString, so each name is
							// matched exactly as it was written in the index, backslash suffix
							// included.
							final HashMap<String, String> garbage = sections.get(symbol.toSymbolString());
							if (garbage != null && !garbage.isEmpty())
							{
								results.add((SymbolGroup) symbolParser.parseResult(garbage, null));
							}
						}
					}
				}
			}
		}

		return results;
	}
}
