package com.iflytek.sqlcache;

/**
 * table is the entity class, resolved to a table at flush time; columns are passed to DbUtils to
 * build the where clause.
 */
final class DeleteOp extends WriteOp {
	public Class<?> table;
	public String[] columns;
	final WriteQueue queue2;

	private DeleteOp(WriteQueue paramWriteQueue) {
		super(paramWriteQueue, (byte) 0);
		this.queue2 = paramWriteQueue;
	}

	DeleteOp(WriteQueue paramWriteQueue, byte paramByte) {
		this(paramWriteQueue);
	}
}
