/*
 * Queued delete: table is the entity class and columns holds the condition strings.
 */
package com.iflytek.sqlcache;

final class DeleteOp extends WriteOp {
	public Class<?> table;
	public String[] columns;
	final WriteQueue ownerQueue;

	private DeleteOp(WriteQueue queue) {
		super(queue, (byte) 0);
		this.ownerQueue = queue;
	}

	DeleteOp(WriteQueue queue, byte unused) {
		this(queue);
	}
}
