/*
 * Holds the state for fetching search suggestion config data and ties together a worker thread,
 * the download service and a database handler. handleSearchConfigData2 hands a server response to
 * ConfigHandler on a lazily started HandlerThread. That handler builds configItems, uses
 * checkConfigFileState to decide each plan's path, and calls back here to start downloads, track
 * per-URL download attempts and per-plan read attempts, read files into items, and test whether
 * everything is finished. ConfigDownloadObserver reports download results back here. The final
 * list and update time go to the database handler through updateConfigDataToDb2. If cachedConfigs
 * is null when a response arrives, every type 1 plan is downloaded.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos;
import com.iflytek.common.util.file.FileHelper;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.remote.AssistManager;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

/**
 * 搜索小助手配置数据处理器
 * 
 */
public final class SearchSuggestionConfigDataProcessor
{
	/**
	 * 下载次数
	 */
	static final int DOWNLOAD_COUNT = 3;

	/**
	 * Maps each download URL to the entry that owns it, and the first entry for a URL is kept. Its
	 * size is the number of plans isAllDownloadsExhausted must see finished.
	 */
	Map<String, SearchDataEntry> configsByUrl;

	/**
	 * 当前使用配置项
	 */
	List<SearchDataEntry> configItems;

	/**
	 * 已经缓存的配置项
	 */
	List<SearchDataEntry> cachedConfigs;

	/**
	 * 配置项对应的下载文件的状态
	 */
	private Map<String, Boolean> downloadedFlags;

	/**
	 * key为下载url,value为下载次数
	 */
	Map<String, Integer> urlDownloadCounts;

	/**
	 * key为planId,value为读取配置文件的次数
	 */
	Map<String, Integer> planDownloadCounts;

	/**
	 * 配置数据的更新时间
	 */
	String updateTime;

	/**
	 * 数据库操作Handler
	 */
	private SugWorkHandler dbHandler;
	/**
	 * 上下文
	 */
	Context context;

	/**
	 * 下载信息观察者
	 */
	private DownloadObserver downloadObserver = new ConfigDownloadObserver(this);

	/**
	 * 下载管理器
	 */
	private DownloadController downloader;

	/**
	 * 工作的Handler
	 */
	ConfigHandler handler;

	/**
	 * 辅助服务管理
	 */
	AssistManager assistManager;

	/**
	 * 构造函数
	 * 
	 * @param context
	 * @param assistManager
	 */
	public SearchSuggestionConfigDataProcessor(Context context, AssistManager assistManager, SugWorkHandler sugDbHandler)
	{
		this.context = context;
		this.assistManager = assistManager;
		this.dbHandler = sugDbHandler;
	}

	/**
	 * 设置缓存的配置项
	 * 
	 * @param configDatas
	 */
	public void setCachedConfigs(List<SearchDataEntry> configDatas)
	{
		this.cachedConfigs = configDatas;
	}

	/**
	 * 保证handler的存在
	 */
	final void ensureHandler()
	{
		// The thread is created only once. Later calls reuse it, so everything posted to handler
		// runs in order on one thread.
		if (handler == null)
		{
			final HandlerThread thread = new HandlerThread("Search Handler Thread");
			thread.start();
            handler = new ConfigHandler(this, this, thread.getLooper());
		}
	}

	/**
	 * 是否全部下载完毕了(根据配置数据项的个数和下载失败的次数进行判断,如果下载失败的次数达到最大值也算放弃下载)
	 * 
	 * @return boolean 判断结果
	 */
	final boolean isAllDownloadsExhausted()
	{
		// A URL counts as done when its download attempts reached DOWNLOAD_COUNT, its plan was
		// read, or its plan's read attempts reached DOWNLOAD_COUNT. The method returns true only
		// when all URLs are done, and also when no URL was ever registered. Example: two URLs, one
		// read and one failed three times, gives 2 of 2, so the result is true.
		if (configsByUrl == null)
		{
			return true;
		}

		int exhaustCount = 0;
		Set<Entry<String, SearchDataEntry>> entrySet = configsByUrl.entrySet();
		Iterator<Entry<String, SearchDataEntry>> iterator = entrySet.iterator();
		while (iterator.hasNext())
		{
			Entry<String, SearchDataEntry> entry = iterator.next();
			String downloadUrl = entry.getKey();
			int downloadCount = urlDownloadCounts.get(downloadUrl);
			if (downloadCount >= DOWNLOAD_COUNT)
			{
				exhaustCount++;
			}
			else
			{
				SearchDataEntry configData = entry.getValue();
				String planId = configData.getPlanId();
				if (downloadedFlags != null && downloadedFlags.containsKey(planId) && downloadedFlags.get(planId))
				{
					exhaustCount++;
				}
				else
				{
					int hasDownloadCount = planDownloadCounts.get(planId);
					if (hasDownloadCount >= DOWNLOAD_COUNT)
					{
						exhaustCount++;
					}
				}
			}
		}

		if (exhaustCount == configsByUrl.size())
		{
			return true;
		}
		else
		{
			return false;
		}
	}

	/**
	 * 检查配置文件是否存在(根据planId对比时间戳判断是否存在配置文件)
	 * 
	 * @param curConfigdata
	 *            当前配置项
	 * @param cachedConfigDatas
	 *            缓存的配置项
	 * @return 返回0配置文件存在且已从缓存取得内容,1需要下载,2配置文件存在但需要读取
	 */

	int checkConfigFileState(SearchDataEntry curConfigdata, List<SearchDataEntry> cachedConfigDatas)
	{
		// do/while(false) acts as a block that can be left with break. The first cached entry with
		// the same planId decides the result. A different timestamp or a missing file means
		// download; a matching file without cached encrypted text means read.
		int checkState = 0;
		do
		{
			// 没有以前的配置项
			if (cachedConfigDatas == null || cachedConfigDatas.size() == 0)
			{
				checkState = 1;
				break;
			}

			boolean isExist = false;
			// 查找缓存中是否存在
			for (SearchDataEntry entry : cachedConfigDatas)
			{
				if (entry == null)
				{
					continue;
				}

				if (TextUtils.equals(entry.getPlanId(), curConfigdata.getPlanId()))
				{
					isExist = true;
					// 以前配置存在
					if (TextUtils.equals(entry.getTimestamp(), curConfigdata.getTimestamp()))
					{
						// The file name follows the same planId plus ".data" rule that the
						// download and read paths use.
						String configFilePath = SearchUtils.getSearchConfigDir(context) + entry.getPlanId() + ".data";
						File configFile = new File(configFilePath);
						if (configFile.exists())
						{
							if (!TextUtils.isEmpty(entry.getEncryptStr()))
							{
								curConfigdata.setEncryptStr(entry.getEncryptStr());
								checkState = 0;
							}
							else
							{
								checkState = 2;
							}
						}
						else
						{
							checkState = 1;
						}
					}
					else
					{
						checkState = 1;
					}
					break;
				}
			}

			if (!isExist)
			{
				checkState = 1;
			}

		} while (false);

		return checkState;
	}

	/**
	 * 判断plan列表是否包含已经存在plan
	 * 
	 * @param curPlan
	 * @param plans
	 * @return
	 */
	static boolean containsSamePlan(SearchDataEntry curPlan, List<SearchDataEntry> plans)
	{
		// A null plan or a null list returns true, so a caller treats it as present.
		boolean isExist = false;
		if (curPlan == null || plans == null)
		{
			isExist = true;
		}
		else
		{
			for (SearchDataEntry entry : plans)
			{
				if (entry == null)
				{
					continue;
				}

				if (TextUtils.equals(curPlan.getPlanId(), entry.getPlanId()))
				{
					isExist = true;
					break;
				}
			}
		}
		return isExist;
	}

	/**
	 * 更新配置数据到数据库
	 */
	void updateConfigDataToDb2(boolean isDeleteDB)
	{
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "updateConfigDataToDb()");
		}

		// Any write still pending is dropped, so only the newest one stays queued. The list
		// travels as obj, and the flag and update time travel in the bundle.
		dbHandler.removeMessages(5);
		Message sendMsg = Message.obtain();
		sendMsg.what = 5;
		Bundle dataBundle = new Bundle();
		dataBundle.putBoolean("is_delete_db", isDeleteDB);
		dataBundle.putString("config_data_update_time", updateTime);
		sendMsg.obj = configItems;
		sendMsg.setData(dataBundle);
		dbHandler.sendMessage(sendMsg);
	}

	/**
	 * 缓存协议回来的配置数据
	 * 
	 * @param respone
	 */
	public void handleSearchConfigData2(SearchSugConfigProtos.QuerySugConfigResponse respone)
	{
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "handleSearchConfigData()");
		}

		// The response is handled on the worker thread, not on the caller's.
		if (handler == null)
		{
			ensureHandler();
		}
		Message msg = handler.obtainMessage();
		msg.what = ConfigHandler.MSG_HANDLE_SEARCH_CONFIG_DATA;
		msg.obj = respone;
		msg.sendToTarget();
	}

	/**
	 * 重置下载次数
	 * 
	 * @param planId
	 * @param downloadUrl
	 */
	void resetDownloadCount(String planId, String downloadUrl)
	{
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "resetConfigFileDownloadCount(), downloadUrl is " + downloadUrl);
		}

		if (urlDownloadCounts == null)
		{
			urlDownloadCounts = new HashMap<String, Integer>();
		}
		// Both counts restart at 0, so each new response gives a plan the full DOWNLOAD_COUNT
		// download and read attempts.
		urlDownloadCounts.put(downloadUrl, 0);

		if (planDownloadCounts == null)
		{
			planDownloadCounts = new HashMap<String, Integer>();
		}
		planDownloadCounts.put(planId, 0);
	}

	/**
	 * 开始下载配置文件
	 * 
	 * @param configData
	 */
	void downloadConfigFile2(SearchDataEntry configData)
	{
		if (configData == null)
		{
			return;
		}
		String downloadUrl = configData.getConfigUrl();
		String planId = configData.getPlanId();
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "downloadConfigFile(), downloadUrl is " + downloadUrl + ", planId is " + planId);
		}

		// An old file for this plan is removed before it is fetched again into the same directory.
		String configFilePath = SearchUtils.getSearchConfigDir(context) + planId + ".data";
		File configFile = new File(configFilePath);
		if (configFile.exists())
		{
			configFile.delete();
		}

		// The controller is fetched and the observer bound only once. If no controller is
		// available, the method returns before the entry is registered or the attempt is counted.
		if (downloader == null)
		{
			downloader = assistManager.getDownloadController();
			if (downloader == null)
			{
				return;
			}
			downloader.bindTask(21, downloadObserver);
		}

		downloader.addTask(21, null, null, downloadUrl, SearchUtils.getSearchConfigDir(context), 262158);

		if (configsByUrl == null)
		{
			configsByUrl = new HashMap<String, SearchDataEntry>();
		}
		if (!configsByUrl.containsKey(downloadUrl))
		{
			configsByUrl.put(downloadUrl, configData);
		}
		if (urlDownloadCounts == null)
		{
			urlDownloadCounts = new HashMap<String, Integer>();
		}
		// get unboxes the stored count, so the URL must already have one; resetDownloadCount sets
		// it before the download message is queued. Example: after a reset the count goes 0 to 1,
		// and each retry adds 1.
		int curCount = urlDownloadCounts.get(downloadUrl);
		urlDownloadCounts.put(downloadUrl, curCount + 1);
	}

	/**
	 * 更新下载状态
	 * 
	 * @param planId
	 * @param status
	 */
	void setDownloadedFlag(String planId, boolean status)
	{
		if (downloadedFlags == null)
		{
			downloadedFlags = new HashMap<String, Boolean>();
		}

		// Set to true after a successful read. The read path sets it to false before each attempt.
		downloadedFlags.put(planId, status);
	}

	/**
	 * 读取配置数据
	 * 
	 * @param filePath
	 */
	boolean readConfigData2(String downloadUrl, String filePath)
	{
		boolean success = false;
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "readConfigData(), filePath is " + filePath);
		}

		try
		{
			// Returns true once the bytes were read, even when the text is blank or no item
			// matches. It returns false only when readBytes gives null or the encoding fails.
			// Trimmed text goes into the first configItems entry whose configUrl equals
			// downloadUrl.
			do
			{
				File configFile = new File(filePath);
				byte[] configBytes = FileHelper.readBytes(configFile);
				if (configBytes == null)
				{
					break;
				}
				String configDataStr = new String(configBytes, "UTF-8");
				if (!TextUtils.isEmpty(configDataStr.trim()))
				{
					for (SearchDataEntry configDataItem : configItems)
					{
						if (TextUtils.equals(configDataItem.getConfigUrl(), downloadUrl))
						{
							configDataItem.setEncryptStr(configDataStr.trim());
							break;
						}
					}
				}

				success = true;
			} while (false);
		}
		catch (UnsupportedEncodingException e)
		{
		}

		return success;
	}

	/**
	 * 通知下载状态
	 * 
	 * @param success
	 */
	final void notifyDownloadStatus(boolean success)
	{
		// The result is logged without plan or partner ids, and only when a logger is present.
		if (assistManager.getLogger() != null)
		{
			SearchStatLogger.logResultEvent(success, null, null, assistManager.getLogger());
		}
	}

	/**
	 * 某文件下载结束
	 * 
	 * @param url
	 */
	void onDownloadFinish2(final String url)
	{
		if (DebugLog.isDebugLogging())
		{
			DebugLog.debug("SearchSuggestionConfigDataProcessor", "onDownloadFinish(), url is " + url);
		}

		// Success is logged before the read is queued, so a later failed read does not change this
		// result.
		notifyDownloadStatus(true);

		// Without any registered URL there is nothing to look up, so no read is queued.
		if (configsByUrl != null)
		{
			if (handler == null)
			{
				ensureHandler();
			}
			handler.obtainMessage(ConfigHandler.MSG_READ_CONFIG_DATA, url).sendToTarget();
		}
	}

	/**
	 * 释放工作线程
	 */
	public final void release()
	{
		if (handler != null)
		{
			handler.quitLooper();
		}
	}
	
}
