/*
 * Runs on a background handler thread and turns numbered messages into calls on the logging
 * components, so collection, storage and upload work happens one message at a time on that thread.
 * Message 4 builds the dispatcher, config, database, uploader, pool and collectors. Message 5
 * drops several of them and clears the pool. The remaining codes route log entries, status
 * changes, flush requests and upload requests to whichever components currently exist, and skip a
 * component whose field is null. Upload results come back through onUploadResult, which reposts
 * them as message 6 so they are handled on the same thread.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.content.Context;
import android.os.Message;

import com.iflytek.common.thread.BackgroundHandler;
import com.iflytek.common.thread.callback.ThreadId;
import com.iflytek.inputmethod.service.assist.remote.upload.OperationManager;
import com.iflytek.inputmethod.service.assist.external.remote.DeviceInfoProvider;
import com.iflytek.inputmethod.service.assist.log.interfaces.ClientInfoListener;
import com.iflytek.inputmethod.service.assist.log.interfaces.StatusInfo;
import com.iflytek.inputmethod.service.assist.log.builder.LogDispatcher;
import com.iflytek.inputmethod.service.assist.log.builder.PooledLogEntry;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.upload.UploadCallback;
import com.iflytek.inputmethod.service.assist.log.upload.LogUploader;
import com.iflytek.inputmethod.service.assist.log.entity.LogConfig;
import com.iflytek.inputmethod.service.assist.log.storage.CoreDataCollector;
import com.iflytek.inputmethod.service.assist.log.storage.LogListener;

import java.util.Map;

/**
 * 日志处理线程
 * 
 */
final class LogHandlerThread extends BackgroundHandler implements UploadCallback {
	/**
	 * 客户端信息监听
	 */
	private ClientInfoListener logStorage;

	/**
	 * 日志数据聚合器
	 */
	private LogDispatcher statsCollector;
	/**
	 * 日志写入器
	 */
	private LogListener logWriter;
	/**
	 * 日志上传管理器
	 */
	private LogUploader uploadManager;

	private OpLogCacheManager monitorLogger;

	/**
	 * BLC远程操作
	 */
	private OperationManager blcManager;

	/**
	 * 上下文
	 */
	private Context context;
	/**
	 * 外部操作
	 */
	private DeviceInfoProvider externalProvider;

	/**
	 * 生成日志处理线程
	 * 
	 * @param context
	 *            上下文参数
	 * @param externalProvider
	 *            外部操作入口
	 * @param blcManager
	 *            Blc远程管理器
	 * @param statusListeners
	 *            客户端信息监听
	 */
	public LogHandlerThread(Context context, DeviceInfoProvider externalProvider, OperationManager blcManager, ClientInfoListener statusListeners) {
		// Binds this handler to the shared background log thread id, so every execute call below
		// runs on that thread in the order messages were posted.
		super(ThreadId.BACKGROUND_LOG_THREAD);
		// Keeps the application context rather than the caller's, so a shorter-lived context such
		// as an activity is not held here.
		this.context = context.getApplicationContext();
		this.externalProvider = externalProvider;
		this.blcManager = blcManager;
		this.logStorage = statusListeners;
	}

	@Override
	protected void execute(Message msg) {
		switch (msg.what) {
			case 4:
				// 初始化
				statsCollector = new LogDispatcher();
				// 加载日志配置
				LogConfig.initDefaultLevels();
				// Defaults are set first, then the df value and the file at the provider's config
				// path are applied after them.
				LogConfig.setDf(externalProvider.getDf());
				LogConfig.loadFile(externalProvider.getConfigPath());
				UploadSettings.init(context);
				// One database instance is created here and shared by the uploader, the pool and
				// the op-log cache manager.
				LogDatabase database = new LogDatabase(context);
				uploadManager = new LogUploader(context, externalProvider, database, blcManager);
				// Registers this handler for upload results, which arrive in onUploadResult and
				// are reposted as message 6.
				uploadManager.setListener(this);

				// LogPool.init only acts while the pool is uninitialized, so a second message 4
				// without a 5 in between leaves the pool holding the first database and uploader.
				LogPool.init(database, uploadManager);
				// Reports the crash file an earlier run left, once per process.
				LogDispatcher.reportCrashes(null);
				logWriter = new CoreDataCollector(context, externalProvider, blcManager, logStorage);
				monitorLogger = new OpLogCacheManager(context, database, blcManager);
				break;
			case 5:
				// 销毁
				context = null;
				// After teardown, every later message that checks one of these fields skips its
				// work until message 4 runs again.
				externalProvider = null;
				statsCollector = null;
				uploadManager = null;
				LogPool.clear();
				break;
			case 1:
				// arg1 is the destination section, arg2 the entry type, and obj a pooled entry
				// that this handler recycles once the dispatcher and op-log cache have used it.
				int destSection = msg.arg1;
				int entryType = msg.arg2;
				PooledLogEntry pooledLog = (PooledLogEntry) msg.obj;
				if (statsCollector != null) {
					statsCollector.dispatchMessage(destSection, entryType, pooledLog);
				}

				// Only entries with section 3 and type 1 are also copied to the op-log cache, with
				// the payload read as a string map.
				if (monitorLogger != null && destSection == 3 && entryType == 1) {
					monitorLogger.addConvertedLog((Map<String, String>) pooledLog.payload);
				}

				// 回收日志
				pooledLog.recycle();
				break;
			case 6:
				// 更新全部标志
				boolean aleadyActiveFlag = msg.arg1 == 1 ? true : false;
				boolean sdcardLoggerFlag = msg.arg2 == 1 ? true : false;
				boolean silentModeFlag = (Boolean) msg.obj;
				if (uploadManager != null)
					uploadManager.handleUploadResult(aleadyActiveFlag, sdcardLoggerFlag, silentModeFlag);
				break;
			case 7:
				if (uploadManager != null)
					uploadManager.uploadWithSchFile((String) msg.obj);
				break;
			case 8:
				// obj is a nested Message: the dispatcher sees it first, then inner what 1 writes
				// a record and inner what 7 flushes the writer. The inner message is recycled
				// here, so the sender must not touch it after posting.
				Message entry = (Message) msg.obj;
				if (statsCollector != null) {
					statsCollector.handleMessage(entry);
				}
				switch (entry.what) {
					case 1:
						if (logWriter != null) {
							logWriter.onRecord((String) entry.obj, entry.arg1, entry.arg2);
						}
						break;
					case 7:
						if (logWriter != null) {
							logWriter.onFlush();
						}
						break;
				}
				entry.recycle();
				break;
			case 9:
				if (statsCollector != null) {
					// Starts the dispatcher with the provider and the StatusInfo in obj, and hands
					// the same status to the writer; message 10 undoes both.
					statsCollector.initialize(externalProvider, (StatusInfo) msg.obj);
				}
				if (logWriter != null) {
					logWriter.onEvent((StatusInfo) msg.obj);
				}
				break;
			case 10:
				if (statsCollector != null) {
					statsCollector.initialize(null, null);
				}
				if (logWriter != null) {
					logWriter.onStop();
				}
				break;
			case 11:
				// A named crash file is reported while the collector exists.
				if (statsCollector != null) {
					LogDispatcher.reportCrashes((String) msg.obj);
				}
				break;
			case 12:
				if (uploadManager != null)
					uploadManager.uploadIfDue(true);
				break;
			case 13:
				if (uploadManager != null)
					uploadManager.uploadLogType(msg.arg1);
				break;
			case 2:
				if (uploadManager != null)
					uploadManager.uploadIfDue(false);
				break;
			case 3:
				// 刷日志
				LogPool.flushIfNeeded();
				break;
			case 14:
				if (logWriter != null) {
					logWriter.onRefresh();
				}
				break;
			case 15:
				if (monitorLogger != null)
					monitorLogger.addLog((Map<String, String>) msg.obj, msg.arg1 == 0 ? false : true);
				break;
			default:
				break;
		}
	}

	@Override
	public void onUploadResult(boolean aleadyActiveFlag, boolean sdcardLoggerFlag, boolean silentModeFlag) {
		// Reposts instead of acting here, so handleUploadResult runs on the log thread whichever
		// thread calls back. Example: (true, false, true) posts arg1 1, arg2 0, obj Boolean.TRUE.
		this.sendMessage(this.obtainMessage(6, aleadyActiveFlag ? 1 : 0, sdcardLoggerFlag ? 1 : 0, silentModeFlag));
	}
}
