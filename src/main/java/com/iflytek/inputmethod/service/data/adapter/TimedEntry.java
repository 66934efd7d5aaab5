/*
 * Holds a key with a count and timestamp and stores them as one comma-separated text line.
 * loadFromString parses such a line back, and compareTo orders entries newest first, so sorting
 * puts the latest timestamps at the head.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.text.TextUtils;

import java.util.StringTokenizer;

final class TimedEntry implements Comparable {
	String key;
	int count;
	long timestamp;
	final PreferenceSettings owner;

	@Override
	public final int compareTo(Object other) {
		TimedEntry o = (TimedEntry) other;
		// Returns 1 when this entry is older, so with timestamps 5 and 9 the entry with 9 sorts
		// first.
		return this.timestamp < o.timestamp ? 1 : this.timestamp > o.timestamp ? -1 : 0;
	}

	TimedEntry(PreferenceSettings store) {
		this.owner = store;
	}

	public TimedEntry(PreferenceSettings store, String term, int count) {
		this.owner = store;
		key = term;
		this.count = count;
		timestamp = System.currentTimeMillis();
	}

	public final boolean loadFromString(String item) {
		if (!TextUtils.isEmpty(item)) {
			final StringTokenizer st = new StringTokenizer(item, ",", false);
			// Tokens after the third are ignored; a non-numeric count or time is caught, so the
			// entry keeps its old values and false is returned.
			if (st.countTokens() >= 3) {
				try {
					final String key = st.nextToken();
					final int times = Integer.parseInt(st.nextToken());
					final long time = Long.parseLong(st.nextToken());
					this.key = key;
					this.count = times;
					this.timestamp = time;
					return true;
				} catch (Exception e) {
				}
			}
		}
		return false;
	}

	/**
	 * Append this key, count, time as a string to the buf
	 */
	public final void appendTo(StringBuilder buf) {
		buf.append(key);
		buf.append(",");
		buf.append(count);
		buf.append(",");
		buf.append(timestamp);
	}
}
