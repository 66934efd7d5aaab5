/*
 * Mutable bundle of priority, category, title texts, a sync listener, extras and an active flag.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.os.Bundle;

import com.iflytek.inputmethod.service.assist.sync.SyncListener;

public final class ServiceRequest {
	public int priority;
	public String category;
	public String title;
	public String subtitle;
	public SyncListener action;
	public Bundle extras;
	public boolean active;
}
