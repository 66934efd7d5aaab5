/*
 * Static buffer that sits between incoming log entries and the two SQLite-backed repositories.
 * Entries are held in a list and written to the table chosen by their type group, either once more
 * than five are buffered or on flushIfNeeded. Source-15 monitor logs bypass the database and go to
 * the uploader in batches of five. A running count of source-16 entries, seeded from the blob
 * table, decides when an automatic upload is triggered. Every public method except
 * reduceVipUeaCount does nothing, or returns null, until init has run; clear puts the pool back in
 * that state.
 */
package com.iflytek.inputmethod.service.assist.log.cache;

import android.text.TextUtils;

import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogDatabase;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogRecord;
import com.iflytek.inputmethod.service.assist.log.storage.sqlite.LogRepository;
import com.iflytek.inputmethod.service.assist.log.upload.LogUploader;
import com.iflytek.inputmethod.service.assist.log.entity.CrashLog;
import com.iflytek.inputmethod.service.assist.log.entity.LogTypeGroups;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 日志池，实现日志缓存
 * 
 * 如果数据量过大，则主动缓存导出到本地
 * 
 */
public final class LogPool {
	/**
	 * 上传触发里程碑
	 */
	private static final int UPLOAD_POINT = 100;

	/**
	 * VIP用户日志类型上传计数
	 */
	private static int vipUeaLogCount = -1;

	/**
	 * 是否已完成初始化
	 */
	private static volatile boolean initialized;

	/**
	 * 系统当前的全部日志条目
	 */
	private static List<LogRecord> logEntries;

	/**
	 * 操作日志项
	 */
	private static List<String> monitorLogs;

	/**
	 * 数据库存储
	 */
	private static LogDatabase logStore;

	/**
	 * 上传管理器回调
	 */
	private static LogUploader uploadCallback;

	/**
	 * 日志池初始化
	 * 
	 * @param database
	 *            数据库
	 * @param callback
	 *            上传管理回调
	 */
	public static void init(LogDatabase database, LogUploader callback) {
		// While already initialized this is a no-op, so the first database and uploader stay in
		// place until clear.
		if (!initialized) {
			logStore = database;
			uploadCallback = callback;
			logEntries = new LinkedList<>();
			monitorLogs = new ArrayList<>();
			initialized = true;
		}
	}

	/**
	 * 清理所有日志数据
	 */
	public static void clear() {
		if (initialized) {
			logStore = null;
			uploadCallback = null;
			logEntries.clear();
			logEntries = null;
			LogRecord.clearPool();

			// From here on, add, update, query and flush calls return early until init runs again.
			initialized = false;
		}
	}

	/**
	 * 添加日志数据
	 * 
	 * @param srcType
	 *            日志来源
	 * @param data
	 *            日志数据
	 * @param time
	 *            记录时间
	 */
	public static void addLog(int srcType, String data, long time) {
		// Null or empty data is dropped, and so is everything sent before init.
		if (!initialized || TextUtils.isEmpty(data)) {
			return;
		}

		// 如果是监控日志信息，则单独缓存起来，缓存到一定数量后，遍历上传
		if (srcType == 15) {
			if (DebugLog.isEnabled()) {
				DebugLog.log(LogPool.class.getSimpleName(), "add monitor log : " + data);
			}

			monitorLogs.add(data);
			// On the fifth monitor log the whole batch is handed to the uploader, and the list is
			// emptied right after that call.
			if (monitorLogs.size() >= 5) {
				uploadCallback.uploadMonitorLogs(monitorLogs);
				monitorLogs.clear();
			}
			return;
		}

		// vip-uea 日志计数
		if (srcType == 16) {
			// -1 means the count is not yet loaded. The first source-16 entry seeds it from the
			// blob table's row count (0 if the table is missing) and then adds one; for example 7
			// stored rows give 8.
			if (vipUeaLogCount < 0) {
				LogRepository vipTable = logStore.getTable(true);
				vipUeaLogCount = vipTable != null ? vipTable.countBlob() : 0;
			}
			vipUeaLogCount = vipUeaLogCount + 1;

			if (DebugLog.isEnabled()) {
				DebugLog.log(LogPool.class.getSimpleName(), "add vip-uea log：" + data);
				DebugLog.log(LogPool.class.getSimpleName(), "current vip-uea log cnt：" + vipUeaLogCount);
			}
		}

		if (DebugLog.isEnabled()) {
			DebugLog.log(LogPool.class.getSimpleName(), "add log : " + data);
		}
		LogRecord record = LogRecord.obtain(srcType, data, time);
		logEntries.add(record);

		// flushLogs only runs when more than five entries are buffered. Only a flush that reports
		// more than 100 saved rows leads to uploadIfDue. Every other case, including a flush of
		// 100 or fewer, takes the vip branch; for example, a sixth entry flushes 6 rows and falls
		// through.
		if (logEntries.size() > 5 && flushLogs() > UPLOAD_POINT) {
			uploadCallback.uploadIfDue(false);
		} else {
			// autoUpload fires once the vip-uea count reaches the configured sample rate, while
			// uploadVipLogs is called on every pass through this branch.
			if (vipUeaLogCount >= OpLogConfig.getSampleRate()) {
				if (DebugLog.isEnabled()) {
					DebugLog.log(LogPool.class.getSimpleName(), "vip-uea log reach upload cnt ,now autoupload");
				}

				uploadCallback.autoUpload();
			}
			uploadCallback.uploadVipLogs();
		}
	}

	/**
	 * 更新
	 * 
	 * @param srcType
	 *            日志来源
	 * @param data
	 *            日志数据
	 * @param time
	 *            记录时间
	 */
	public static void updateLog(int srcType, String data, long time) {
		if (!initialized || TextUtils.isEmpty(data)) {
			return;
		}
		if (DebugLog.isEnabled()) {
			DebugLog.log(LogPool.class.getSimpleName(), "update log : " + data);
		}

		// Writes directly to the table for the type's group without using the buffer.
		LogRepository repository = logStore.getTable(LogTypeGroups.isGroupTwo(srcType));
		if (repository != null) {
			repository.insert(srcType, data, time);
		}
	}

	/**
	 * 获取日志数据
	 * 
	 * @param type
	 *            需要获取的日志类型
	 * @return 对应类型的第一条日志的数据项
	 */
	public static String getFirstLog(int type) {
		if (!initialized) {
			return null;
		}

		LogRepository repository = logStore.getTable(LogTypeGroups.isGroupTwo(type));
		if (repository != null) {
			List<String> logs = repository.queryContents(type, 1);
			return logs != null && !logs.isEmpty() ? logs.get(0) : null;
		}
		return null;
	}

	/**
	 * 获取全部的崩溃日志项
	 * 
	 * @return 全部的崩溃日志
	 */
	public static List<CrashLog> getCrashLogs() {
		if (!initialized) {
			return null;
		}

		LogRepository repository = logStore.getTable(false);
		if (repository != null) {
			// Reads type 4 rows from the stream table and returns null, not an empty list, when
			// none exist.
			List<String> logs = repository.queryContents(4, -1);
			if (logs != null && !logs.isEmpty()) {
				List<CrashLog> crashLogs = new ArrayList<>();
				for (String logData : logs) {
					CrashLog crashLog = new CrashLog();
					crashLog.parseRawLog(logData);
					crashLogs.add(crashLog);
				}

				return crashLogs;
			}
		}

		return null;
	}

	/**
	 * 缓存中有日志时刷新到数据库
	 */
	public static void flushIfNeeded() {
		if (!initialized || logEntries.isEmpty()) {
			return;
		}

		flushLogs();
	}

	/**
	 * 更新日志到数据库，并回收
	 * 
	 * @return 实际的日志刷新数量
	 */
	private static int flushLogs() {
		// Splits the buffered records by group, inserts each list into its table, and sums the
		// counts that insertAll reports; a missing table adds 0.
		List<LogRecord> streamEntries = new LinkedList<>();
		List<LogRecord> blobEntries = new LinkedList<>();
		// 首先将日志进行分类插入
		for (LogRecord logEntry : logEntries) {
			if (LogTypeGroups.isGroupTwo(logEntry.type)) {
				blobEntries.add(logEntry);
			} else {
				streamEntries.add(logEntry);
			}
		}
		int saved = 0;
		LogRepository repository;
		if (!blobEntries.isEmpty()) {
			repository = logStore.getTable(true);
			if (repository != null) {
				saved += repository.insertAll(blobEntries);
			}
		}
		if (!streamEntries.isEmpty()) {
			repository = logStore.getTable(false);
			if (repository != null) {
				saved += repository.insertAll(streamEntries);
			}
		}

		// 处理完成后重新清空处理队列
		for (LogRecord logEntry : logEntries) {
			logEntry.recycle();
		}
		logEntries.clear();

		return saved;
	}

	/**
	 * 减少 vip-uea 日志计数
	 * 
	 * @param length 减少的数量
	 */
	public static void reduceVipUeaCount(int length) {
		// A result below zero makes the next source-16 entry reseed the count from the table.
		vipUeaLogCount -= length;
	}
}
