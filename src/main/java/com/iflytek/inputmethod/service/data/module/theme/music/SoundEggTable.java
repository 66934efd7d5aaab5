/*
 * Maps int keys to SoundEggSegment in a lazily created SparseArray and keeps an int sequence
 * alongside. getSegmentMap returns null until a segment is put.
 */
package com.iflytek.inputmethod.service.data.module.theme.music;

import android.util.SparseArray;

public final class SoundEggTable
{
	private float version;

	private SparseArray<SoundEggSegment> segmentMap;

	private int[] sequence;

	public SoundEggTable()
	{
	}

	public final void setVersion(float version)
	{
		this.version = version;
	}

	public final void putSegment(int element, SoundEggSegment soundEggSegment)
	{
		if (segmentMap == null)
		{
			segmentMap = new SparseArray<SoundEggSegment>();
		}
		// Putting a key that is already present replaces its segment.
		segmentMap.put(element, soundEggSegment);
	}

	public final SparseArray<SoundEggSegment> getSegmentMap()
	{
		return segmentMap;
	}

	public final int[] getSequence()
	{
		return sequence;
	}

	public final void setSequence(int[] sequence)
	{
		this.sequence = sequence;
	}

	public final boolean isOldVersion()
	{
		// version defaults to 0, so a table counts as old until 3.0 or more is set.
		if (version < 3.0f)
		{
			return true;
		}

		return false;
	}
}
