/*
 * Packs a mode key into an int and tests whether its upper field, bits 8 to 11, is zero.
 */
package com.iflytek.inputmethod.input.mode;

// 模式 key 的位编码规则
public final class ModeBits
{
	public static int packFlags(int value, int bank, int padding)
	{
		// Example: value 3, bank 5, padding 0 gives 0x35, which is 53; any nonzero padding drops
		// value and bank, so padding 2 gives 0x200.
		return padding == 0 ? (padding << 8) | (value << 4)
			    | (bank << 0) : (padding << 8);
	}

	public static boolean isWithoutModifier(int flags)
	{
		// Output of packFlags with padding 0 passes this test while value stays below 16.
		return (flags & 0xf00) == 0;
	}
}
