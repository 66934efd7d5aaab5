/*
 * Forwards each OperationService call to the IAssistBinder. When the binder returns a request ID,
 * the proxy registers itself under that ID in the shared CallbackRegistry so the later result
 * reaches callback. Every registering method has the same shape: it starts from -1, skips the work
 * when remote or registry is null, calls the binder and registers while holding the registry's
 * monitor, and swallows RemoteException, which leaves -1. removeByName and removeByKey forward
 * without registering, and setLastUpdateTime unregisters instead. registerListener must be called
 * before queries, and reset detaches the proxy from all its pending IDs.
 */
package com.iflytek.inputmethod.service.assist.remote;

import android.os.RemoteException;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.UploadDataInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.external.remote.IAssistBinder;

/**
 * 远程调用代理。实现所有定义的接口，并分发到远程IAssistBinder，然后通过{@link CallbackRegistry}将结果通知回来。
 *
 */
public final class RemoteCallProxy implements OperationService {
	/**
	 * 远程IAssistBinder
	 */
	private IAssistBinder remote;
	/**
	 * 结果监听器注册器
	 */
	private CallbackRegistry registry;

	/**
	 * 结果监听器
	 */
	BasicInfoCallback callback;

	/**
	 * 构造函数
	 * @param remote 远程IAssistBinder
	 * @param registry 结果监听器注册器
	 */
	public RemoteCallProxy(IAssistBinder remote, CallbackRegistry registry) {
		// Either argument may be null. In that case every call does nothing, and the methods that
		// return an ID return -1.
		this.remote = remote;
		this.registry = registry;
	}

	@Override
	public final void registerListener(BasicInfoCallback callback) {
		// Set this before issuing queries, because CallbackRegistry.register ignores a proxy whose
		// callback is null. ResultHandler reads this field only when a result arrives, so
		// replacing it redirects results that are already pending.
		this.callback = callback;
	}

	@Override
	public final void reset() {
		// The registry is locked here because unregisterProxy does not lock it. With a null
		// registry, only the callback is cleared.
		if (registry != null) {
			synchronized (registry) {
				registry.unregisterProxy(this);
			}
		}
		// With callback null, ResultHandler finds no listener even for an entry that is still
		// registered. Later queries still reach the binder but are not registered until
		// registerListener is called again.
		callback = null;
	}

	@Override
	public final long queryByKeyPair(String name, String pid) {
		// -1 is the failure value, returned when a precondition fails or the binder throws.
		// register also skips any non-positive ID the binder returns.
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				// The binder call and register share the registry's monitor, which ResultHandler
				// also takes before it removes an entry. A result posted before register runs
				// therefore cannot be looked up until the ID has been stored.
				synchronized (this.registry) {
					requestId = this.remote.insertRecord(name, pid);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		// After a RemoteException nothing is registered and -1 is returned.
		return requestId;
	}

	@Override
	public final long queryByFlag(boolean isOrderPay) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// The boolean goes to queryStatus unchanged, and the returned ID is tracked
					// like any other.
					requestId = this.remote.queryStatus(isOrderPay);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByType(int code, String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// The binder's third argument is always null here.
					requestId = this.remote.insertEventWithValue(code, key,
							null);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryDetail(int key, String name, String key1,
			String name1, String key2) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// null fills the third binder argument, and key1, name1 and key2 follow it.
					requestId = this.remote.insertStatLog(key, name,
							null, key1, name1, key2);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryTotal() {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// getIndex takes no arguments, so this query carries no parameters of its own.
					requestId = this.remote.getIndex();
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByName(String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.getSizeOf(key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryVersion() {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// getIndexOf is called with null.
					requestId = this.remote.getIndexOf(null);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByRange(int startTime, int endTime, String tag1,
			String tag2) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.insertCounterWithTags(startTime,
							endTime,tag1,tag2);
                    this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryCountByKeys(String first, String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.queryBy2(first, key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryCountByName(String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.getStartTime(key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryCountByPair(String key, String cursor) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.queryPair2(key, cursor);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByNameAndType(String name, int type) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// Passes the fixed first argument 16, with null in the third and fourth
					// positions.
					requestId = this.remote.insertLog(16, name,
							null, null, type);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByKeyAndCount(String cursor, String key, int count) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					// Uses the same fixed first argument 16 as queryByNameAndType, with null in
					// the fourth and fifth positions.
					requestId = this.remote.insertDownloadLog(16,
							cursor,key,null,null,count);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByFourKeys(String rom, String key, String model,
			String extra) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.insertKeyValueExtra(rom,
							key, model, extra);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final void removeByName(String key) {
		// The binder returns no request ID here, so nothing is registered and no lock is taken.
		// The registry check only gates the call.
		try {
			if (this.remote != null && this.registry != null) {
				this.remote.setSource(key);
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final void removeByKey(String key) {
		try {
			if (this.remote != null && this.registry != null) {
				// Same shape as removeByName, but forwards to setDest.
				this.remote.setDest(key);
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final long queryLength(String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.getRetryCount(key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryWithParams(String slot, String os, int width,
			int height, int newUser, String agent) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.insertTimedRecord(slot, os,
							width, height, newUser, agent);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryTimestamp(String key, String key1) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.queryPair3(key, key1);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryLengthByKeys(String cursor, String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.getCountOfPair(cursor, key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryFlag(String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (this.registry) {
					requestId = this.remote.getSizeBytes(key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryById(int id) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					// Passes the fixed first argument 13 ahead of id.
					requestId = this.remote.insertCounter(13,
							id);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryCountByType(int key1, String key2) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					requestId = this.remote.insertEvent(key1, key2);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
			// This method and the two after it log a RemoteException under the tag remote before
			// returning -1.
			DebugLog.e("remote", e.getStackTrace() + "");
		}
		return requestId;
	}

	@Override
	public final void setLastUpdateTime(long time) {
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					// The value is a request id: the remote side cancels that request, and its
					// pending entry here is dropped.
					this.remote.setTimestamp(time);
					// The unregister runs after the binder call, so a RemoteException leaves the
					// pending entry in place.
					this.registry.unregister(time);
				}
			}
		} catch (RemoteException e) {
		}
	}

	@Override
	public final long queryCountDetail(int key1, String key2, String key3,
			String key4, String key5) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					// Appends a fixed -1 as the last binder argument.
					requestId = this.remote.queryWithArgs(key1, key2,
							key3, key4, key5, -1);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
			DebugLog.e("remote", e.getStackTrace() + "");
		}
		return requestId;
	}

	@Override
	public final long queryGroup(String key) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					requestId = this.remote.getLimitOf(key);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
			DebugLog.e("remote", e.getStackTrace() + "");
		}
		return requestId;
	}

	/**
	 * 批量提交
	 */
	@Override
	public final long uploadData(UploadDataInfo[] infos, String name, String pid) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					// The whole UploadDataInfo array goes to the binder in one call and is tracked
					// under one request ID.
					requestId = this.remote.uploadData(infos, name, pid);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

	@Override
	public final long queryByKeysAndIds(String name, String pid,
			int[] kinds) {
		long requestId = -1L;
		try {
			if (this.remote != null && this.registry != null) {
				synchronized (registry) {
					// One request ID covers name, pid and the whole kinds array.
					requestId = this.remote.insertBatch(name, pid, kinds);
					this.registry.register(requestId, this);
				}
			}
		} catch (RemoteException e) {
		}
		return requestId;
	}

}
