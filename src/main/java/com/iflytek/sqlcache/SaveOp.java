/*
 * Queued insert; entity is one BaseEntity for type 1 or a collection for type 2.
 */
package com.iflytek.sqlcache;

final class SaveOp extends WriteOp {
	public Object entity;
	final WriteQueue ownerQueue;

	private SaveOp(WriteQueue queue) {
		super(queue, (byte) 0);
		this.ownerQueue = queue;
	}

	SaveOp(WriteQueue queue, byte unused) {
		this(queue);
	}
}
