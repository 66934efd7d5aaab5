package com.iflytek.inputmethod.service.data.module.symbol;

import java.util.ArrayList;

/**
 * Source of symbol groups.
 */
public interface SymbolSource
{
	/**
	 * May return null. SymbolLoader does so when its ini lists no symbol groups.
	 */
	public ArrayList<SymbolGroup> loadSymbols();
}
