/*
 * An inclusive pixel range on one axis, and whether it stretches.
 */
package com.iflytek.inputmethod.service.data;

final class PatchSegment {
	boolean stretchable;
	int start;
	int end;

	public PatchSegment(boolean stretchable, int start, int end) {
		this.stretchable = stretchable;
		this.start = start;
		this.end = end;
	}
}
