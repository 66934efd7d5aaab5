package com.iflytek.common.util.file;

/**
 * The buffer is reused after onChunk returns, so implementations must copy any data they keep.
 */
public interface ChunkListener
{
	/**
	 * 收到一块数据
	 * 
	 * @param chunk 数据缓冲区
	 * @param length 缓冲区中有效数据的长度
	 * @param chunkIndex 数据块序号
	 * @param isLastChunk 是否为最后一块
	 */
	void onChunk(byte[] chunk, int length, int chunkIndex, boolean isLastChunk);
}
