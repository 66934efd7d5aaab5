package com.iflytek.inputmethod.service.assist.blc.entity;

public final class TimedItem {
	private long timestamp;
	private int count;
	private String key;
	private int state;

	public TimedItem() {
	}
	
	/**
	 * state is always 0 after either constructor and has no setter. The no-argument constructor
	 * leaves every field at its default.
	 */
	public TimedItem(long timestamp, int count, String key) {
		this.timestamp = timestamp;
		this.count = count;
		this.key = key;
		this.state = 0;
	}

	public final long getTimestamp() {
		return timestamp;
	}

	public final int getCount() {
		return count;
	}

	public final String getKey() {
		return key;
	}

	public final int getState() {
		return state;
	}
}
