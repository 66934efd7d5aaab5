/*
 * Immutable record of one synced file: a name that DirectorySync uses as its map key, a float
 * version compared to pick the newer copy, and opaque data.
 */
package com.iflytek.inputmethod.service.assist.sync;

public final class SyncEntry {
	
	final DirectorySync owner;
	private float version;
	private String name;
	private Object data;

	public SyncEntry(DirectorySync owner, String name, float version, Object data) {
		this.owner = owner;
		this.name = name;
		this.version = version;
		this.data = data;
	}

	public final float getVersion() {
		return version;
	}

	public final Object getData() {
		return data;
	}

	public final String getName() {
		return name;
	}
}
