/*
 * Stores and reads text for each integer type in a DataTypeCache, encrypting each value with an
 * 8-byte key built from the timestamp saved beside it. setPhrase takes the current time, builds
 * the key, encrypts and saves the content with that same time. getPhrases rebuilds the key from
 * each entry's update time and decrypts, so the two stay compatible only while both go through
 * toKeyBytes on the stored timestamp.
 */
package com.iflytek.inputmethod.service.data.adapter;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.util.crypto.CipherUtil;
import com.iflytek.common.util.crypto.HashUtil;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.cache.DataTypeCache;
import com.iflytek.inputmethod.service.data.ipc.PhraseStore;
import com.iflytek.inputmethod.service.data.ipc.ValueHolder;
import com.iflytek.inputmethod.service.data.module.cache.CacheEntry;

import java.util.ArrayList;
import java.util.List;

/**
 *	IPC加密存储文本处理类
 * 
 */
public final class EncryptedTextCache extends BaseDataHandler implements PhraseStore {

	private DataTypeCache store;
	
	public EncryptedTextCache(Context context, DataProvider provider, DataTypeCache store) {
		super(context, provider);
		this.store = store;
	}

	@Override
	protected void handleMessage(int what, Message msg) {
		// Only message 1 is handled: its CallbackMessage carries a string list that goes to the
		// callback with a null second argument, and other codes are ignored.
		switch (what) {
			case 1: {
				CallbackMessage message = (CallbackMessage) msg.obj;
				List<String> referValue = (List<String>) message.data;
				
				message.callback.onResult(referValue, null);
				break;
			}
		}
	}
	
	@Override
	public Object get() {
		return this;
	}
	
	@Override
	public void load(ValueHolder store) {
		// do nothing
	}
	
	@Override
	public void release() {
		// do nothing
	}
	
	/**
	 * 加载文本信息
	 * 
	 * @param type		存储文本类型
	 * 
	 * @return 对应类型文本信息
	 */
	@Override
	public List<String> getPhrases(int type) {
		List<CacheEntry> entries = store.getDataList(type);
		// Stays null, not an empty list, when the type has no entries.
		List<String> phrases = null;
		
		if (entries != null && entries.size() > 0) {
			phrases = new ArrayList<String>(entries.size());
			
			byte[] value;
			byte[] key;
			for (CacheEntry entry : entries) {
				key = toKeyBytes(entry.getUpdateTime());
    			
				value = entry.getDataContent();
    			value = CipherUtil.decrypt(value, key);
    			// Entries whose decryption yields null are skipped, so the result can be shorter
    			// than the entry list.
    			if (value != null) {
    				phrases.add(new String(value));
    			}
			}
		}
		return phrases;
	}
	
	// 由时间戳生成8字节密钥，不足部分补0
	private static byte[] toKeyBytes(long timestamp) {
		byte[] key0 = HashUtil.hash(String.valueOf(timestamp)).getBytes();
		byte[] key = new byte[8];

		// Copies at most 8 bytes of the hash text; if it is shorter, for example 5 bytes,
		// positions 5 to 7 keep their zero.
		System.arraycopy(key0, 0, key, 0, key0.length > key.length ? key.length : key0.length);
		return key;
	}
	
	/**
	 * 移除文本信息
	 * 
	 * @param type		存储文本类型
	 */
	@Override
	public void removePhrase(int type) {
		store.removeDataType(type);
	}
	
	/**
	 * 存储文本信息
	 * 
	 * @param type		存储文本类型
	 * @param value		存储文本信息
	 */
	@Override
	public void setPhrase(int type, String value) {
    	// The same timestamp must reach both the key and saveData, since getPhrases rebuilds the
    	// key from the stored update time.
    	final long timestamp = System.currentTimeMillis();	
    	final byte[] key = toKeyBytes(timestamp);
		final byte[] content = CipherUtil.encrypt(value.getBytes(), key);
		
		store.saveData(type, content, timestamp);
	}
}
