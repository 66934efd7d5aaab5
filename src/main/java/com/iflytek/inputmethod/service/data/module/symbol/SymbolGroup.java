package com.iflytek.inputmethod.service.data.module.symbol;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * A named group of symbols.
 */
public final class SymbolGroup
{
	/**
	 * Matches text ending in a backslash, an optional '-' or '+', then digits, e.g. "ab\-4" or
	 * "ab\+3".
	 */
	static Pattern suffixPattern = Pattern.compile("(.*)\\\\(-|\\+?)[0-9]\\d*$");
	
	/**name for this group**/
	private String name;
	
	/**symbol group code**/
	private String code;		
	
	/**mode supported**/
	private byte mode;							
	
	/**symbol list this group**/
	protected List<SymbolData> symbols;		
	
	public final String getName() 
	{
		return name;
	}

	public final void setName(String name)
	{
		this.name = name;
	}

	public final List<SymbolData> getSymbols()
	{
		return symbols;
	}

	public final void setSymbols(List<SymbolData> symbols) 
	{
		this.symbols = symbols;
	}
	
	/**
	 * Reuses the existing list after clearing it. Empty input leaves an empty, non-null list, and
	 * the input must not be null.
	 */
	public final void setSymbolStrings(ArrayList<String> symbolStrings) 
	{
		if (symbols == null) 
		{
			symbols = new ArrayList<SymbolData>();
		} 
		else
		{
			symbols.clear();
		}
		//if there are not symbol strings, symbols stays an empty list
		if (symbolStrings.size() != 0) 
		{
			for (String s : symbolStrings) 
			{
				SymbolData symbol = new SymbolData(s);
				symbols.add(symbol);
			}
		}
	}
	
	public final byte getMode() {
		return mode;
	}

	public final void setMode(byte mode) {
		this.mode = mode;
	}

	public final void setCode(String code) 
	{
		this.code = code;
	}
}
