/*
 * Holds an int frames array and a label; setFrames stores the caller's array reference, so later
 * changes to that array show through here.
 */
package com.iflytek.inputmethod.service.data.module.theme.music;

public final class SoundEggSegment
{
	private int[] frames;

	private String label;

	public SoundEggSegment()
	{
	}

	public final int[] getFrames()
	{
		return frames;
	}

	public final void setFrames(int[] frames)
	{
		this.frames = frames;
	}

	public final String getLabel()
	{
		return label;
	}

	public final void setLabel(String label)
	{
		this.label = label;
	}
}
