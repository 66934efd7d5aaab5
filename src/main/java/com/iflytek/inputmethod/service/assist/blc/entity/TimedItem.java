package com.iflytek.inputmethod.service.assist.blc.entity;

public final class TimedItem {
	private long timestamp;
	private int count;
	private String key;
	private int state;

	public TimedItem() {
	}
	
	/**
	 * state is 0 after the three-argument constructor and has no setter. The no-argument
	 * constructor leaves every field at its default.
	 */
	public TimedItem(long timestamp, int count, String key) {
		this.timestamp = timestamp;
		this.count = count;
		this.key = key;
		this.state = 0;
	}

	/** state carries an error code, as the operation client hands a failed request on. */
	public TimedItem(long timestamp, int count, String key, int state) {
		this(timestamp, count, key);
		this.state = state;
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
