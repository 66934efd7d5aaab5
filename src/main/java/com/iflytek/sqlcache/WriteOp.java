/*
 * Base of queued writes; type tells WriteQueue how to apply it.
 */
package com.iflytek.sqlcache;

class WriteOp {
	public int type;

	final WriteQueue queue;

	private WriteOp(WriteQueue queue) {
		this.queue = queue;
	}

	WriteOp(WriteQueue queue, byte unused) {
		this(queue);
	}
}
