package com.iflytek.inputmethod.servicemanager;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * 引用计数 <br>
 * 
 */
public abstract class ReferenceCounted {
	private AtomicInteger refCount = new AtomicInteger(0);

	/**
	 * 增加计数器
	 */
	final void retain() {
		refCount.addAndGet(1);
	}

	/**
	 * 减少计数器
	 * 
	 * @return true if no reference is left
	 */
	final boolean release() {
		// True only for the call that brings the count to zero. Extra calls push it below zero and
		// return false.
		return refCount.decrementAndGet() == 0;
	}

	final boolean isUnused() {
		return refCount.get() == 0;
	}
}
