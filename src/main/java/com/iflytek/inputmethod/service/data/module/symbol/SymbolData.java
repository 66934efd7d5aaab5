/*
 * Holds one symbol as content text plus an integer offset, parsed from strings that end in a
 * backslash and a signed number, and maps to a database table through its annotated fields. equals
 * and hashCode use content and offset. compareTo orders by use count, then by update time, both
 * descending, then by content. toSymbolString returns the raw text the symbol was built from when
 * there is one, so a parsed symbol round-trips exactly.
 */
package com.iflytek.inputmethod.service.data.module.symbol;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.db.annotation.DbField;
import com.iflytek.db.annotation.DbTable;
import com.iflytek.db.core.BaseEntity;

/**
 * A symbol with an optional offset suffix.
 */
@DbTable(name = "all_symbol_table", maxSize = 80, initialSize = 20)
public class SymbolData extends BaseEntity implements Comparable
{
	private String rawText;

	/**symbol content**/
	@DbField(name = "data_content")
	private String content;		

	/**offset suffix：\3,\-4**/
	@DbField(name = "offset")
	private int offset;	

	@DbField(name = "update_time")
	protected long updateTime;

	/**
	 * User use count.
	 */
	@DbField(name = "count")
	private int useCount;
	
	@Override
	public int compareTo(Object another)
	{
		SymbolData other = (SymbolData)another;
		// A null argument, or an other with a higher use count, returns 1; comparing a symbol with
		// count 5 against one with count 3 returns -1, so the more used symbol sorts first.
		if (other != null && other.useCount <= this.useCount) 
		{
			if (other.useCount < this.useCount) 
			{
				return -1;
			}
			if (other.updateTime <= this.updateTime) 
			{
				if (other.updateTime < this.updateTime) 
				{
					return -1;
				}
				return this.content.compareTo(other.content);
			}
			return 1;
		}
		return 1;
	}
	
	public SymbolData()
	{
		rawText = null;
		content = null;
		offset = 0;
	}
	
	public final void setUpdateTime(long updateTime) 
	{
		this.updateTime = updateTime;
	}

	public final void incrementUseCount()
	{
		useCount++;
	}
	
	public final int getUseCount()
	{
		return useCount;
	}

	@Override
	public boolean equals(Object o)
	{
		if (o == null)
		{
			return false;
		}

		if (!(o instanceof SymbolData))
		{
			return false;
		}

		if (this.content == null)
		{
			return false;
		}

		return ((SymbolData) o).content.equals(content)
				&& this.offset == ((SymbolData) o).offset;
	}

	@Override
	public int hashCode()
	{
		return content.hashCode() | offset;
	}
	
	public SymbolData(String string, int offset) 
	{
		super();
		this.content = string;
		this.offset = offset;
	}
	
	public SymbolData(String symbol)
	{
		rawText = symbol;

		// Only text matching suffixPattern is split. "a\3" gives content "a" with offset 3, "a\+4"
		// gives offset 4 once the plus is removed, and text without such a suffix keeps offset 0.
		if (symbol == null || symbol.lastIndexOf("\\") == -1
				|| !SymbolGroup.suffixPattern.matcher(symbol).matches())
		{
			content = symbol;
			offset = 0;
		}
		else
		{
			int indexBackslash = symbol.lastIndexOf("\\");
			content = symbol.substring(0, indexBackslash);
			String offsetStr = symbol.substring(indexBackslash + 1, symbol.length());
			try
			{
				offset = Integer.valueOf(offsetStr.replace("+", ""));
			}
			catch (NumberFormatException e) 
			{
				// A digit string too large for an int still matches the pattern but makes
				// Integer.valueOf throw, so this path leaves offset at 0.
				if (DebugLog.isEnabled()) 
				{
					DebugLog.error("SymbolData", "parseSymbol NumberFormatException", e);
				}
				offset = 0;
			}
		}
	}
	
	public final String toSymbolString()
	{
		final String result;
		
		if(rawText != null)
			result = rawText;
		else
		{
			// Without raw text, a nonzero offset is written back as a backslash followed by the
			// number, so content "a" with offset -4 gives "a\-4"; a zero offset gives the content
			// alone.
			if(offset != 0)
			{
				String suffix = "\\" + String.valueOf(offset);
				result = content + suffix;
			}
			else
				result = content;
		}
		
		return result;
	}

	public final String getContent() 
	{
		return content;
	}

	public final int getOffset() 
	{
		return offset;
	}
}
