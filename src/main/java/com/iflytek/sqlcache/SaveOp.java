package com.iflytek.sqlcache;

/**
 * entity holds one BaseEntity for type 1, or a Collection of them for type 2.
 */
final class SaveOp extends WriteOp {
	public Object entity;
	final WriteQueue queue3;

	private SaveOp(WriteQueue paramWriteQueue) {
		super(paramWriteQueue, (byte) 0);
		this.queue3 = paramWriteQueue;
	}

	SaveOp(WriteQueue paramWriteQueue, byte paramByte) {
		this(paramWriteQueue);
	}
}
