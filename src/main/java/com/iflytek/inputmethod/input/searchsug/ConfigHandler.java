/*
 * Runs the search config pipeline one message at a time on the processor's background thread. A
 * server response is turned into SearchDataEntry items stored in processor.configItems. Each type
 * 1 plan with a URL is compared with the cached configs and is then either queued for download,
 * read from its existing file, or counted as ready. Download and retry messages call
 * downloadConfigFile2. Read messages load the file into the matching item, re-queue themselves on
 * failure up to DOWNLOAD_COUNT times, and trigger the database write once isAllDownloadsExhausted
 * holds. All state lives in the processor, which is reached through a weak reference; once the
 * processor is collected, every message does nothing.
 */
package com.iflytek.inputmethod.input.searchsug;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.iflytek.business.operation.impl.pb.search.SearchSugConfigProtos;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.input.engine.search.action.SearchStatLogger;
import com.iflytek.inputmethod.input.engine.search.action.SearchUtils;
import com.iflytek.inputmethod.service.data.module.search.SearchDataEntry;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ConfigHandler extends Handler
{
	/**
	 * 重试下载配置文件
	 */
	final static int MSG_RETRY_DOWNLOAD_CONFIG_FILE = 1;

	/**
	 * 读取配置数据
	 */
	final static int MSG_READ_CONFIG_DATA = 0;

	/**
	 * 读取失败后重新读取配置数据
	 */
	private static final int MSG_FORCE_READ_CONFIG_DATA = 2;

	/**
	 * 下载配置文件
	 */
	private static final int MSG_DOWNLOAD_CONFIG_FILE = 3;
	
	
	/**
	 * 缓存协议回来的配置数据
	 */
	static final int MSG_HANDLE_SEARCH_CONFIG_DATA = 4;

	/**
	 * handleMessage declares a local of the same name taken from processorRef, which hides this
	 * field there.
	 */
	final SearchSuggestionConfigDataProcessor processor;
	public ConfigHandler(SearchSuggestionConfigDataProcessor process, SearchSuggestionConfigDataProcessor ref, Looper looper)
	{
		super(looper);
		this.processor = process;
        processorRef = new WeakReference<SearchSuggestionConfigDataProcessor>(ref);
	}
	
	/**
	 * 退出Looper
	 */
	public final void quitLooper()
	{
		// Queued messages are dropped first, so no pending download or read runs. Quitting then
		// ends the thread that ensureHandler started.
		this.removeCallbacksAndMessages(null);
        Looper lp = this.getLooper();
        if(lp != null)
        {
            lp.quit();
        }
	}
	
	/**
	 * Held weakly so that queued messages do not keep the processor alive.
	 */
	WeakReference<SearchSuggestionConfigDataProcessor> processorRef;

	@Override
	public void handleMessage(Message msg)
	{
        SearchSuggestionConfigDataProcessor processor = processorRef.get();
        if (msg == null || processor == null)
        {
            return;
        }
		switch (msg.what)
		{
			case MSG_HANDLE_SEARCH_CONFIG_DATA:
			{
				SearchSugConfigProtos.QuerySugConfigResponse respone = (SearchSugConfigProtos.QuerySugConfigResponse) msg.obj;
				if (DebugLog.isDebugLogging())
				{
					DebugLog.debug("SearchSuggestionConfigDataProcessor", "handleSearchConfigDataReally()");
				}
				List<SearchSugConfigProtos.PlanItem> planItems = respone.getItemList();
				if (planItems != null && planItems.size() > 0)
				{
					// Each response replaces the list. readConfigData2 later writes file contents
					// into these same entries.
					processor.configItems = new ArrayList<SearchDataEntry>();
					// 保存服务器配置到内存
					int handleCount = 0;
					for (SearchSugConfigProtos.PlanItem item : planItems)
					{
						if (item == null)
						{
							continue;
						}
						// 构造配置项
						SearchDataEntry curConfigData = new SearchDataEntry();
						curConfigData.setBizType(item.getBiztype());
						curConfigData.setPartnerId(item.getPartnerid());
						curConfigData.setAppPkgs(item.getApppkgs());
						curConfigData.setKeywords(item.getKeywords());
						curConfigData.setSugFreq(Integer.valueOf(item.getSugfreq()).intValue());
						curConfigData.setPlanId(item.getPlanid());
						curConfigData.setSusMode(item.getSuswin().getSusmode());
						curConfigData.setSusIcon(item.getSuswin().getSusicon());
						curConfigData.setAction(item.getSuswin().getAction());
						curConfigData.setActionParam(item.getSuswin().getActionparam());
						curConfigData.setConfigUrl(item.getConfigurl());
						curConfigData.setConfigType(Integer.valueOf(item.getConfigtype()).intValue());
						curConfigData.setTimeInterval(Long.valueOf(item.getTimeinterval()).longValue());
						curConfigData.setTimestamp(item.getTimestamp());
						curConfigData.setMatchType(Integer.valueOf(item.getMatchtype()).intValue());
						curConfigData.setAppHomeUrl(item.getApphomeurl());
						// Config type 0 means no decryption is needed; any other type sets the
						// flag.
						if (curConfigData.getConfigType() == 0)
						{
							curConfigData.setNeedDecrypt(false);
						}
						else
						{
							curConfigData.setNeedDecrypt(true);
						}

						processor.configItems.add(curConfigData);
						// Only type 1 entries with a URL go through the file check; all others
						// count as ready at once.
						if (curConfigData.getConfigType() == 1 && !TextUtils.isEmpty(curConfigData.getConfigUrl()))
						{
							// Returns 1 when a download is needed, 2 when the file exists and must
							// be read, and 0 when the cached encrypted text was already copied
							// into this entry.
							int checkConfigState = processor.checkConfigFileState(curConfigData, processor.cachedConfigs);
							if (checkConfigState == 1)
							{
								if (DebugLog.isDebugLogging())
								{
									DebugLog.debug("SearchSuggestionConfigDataProcessor", "handleSearchConfigData(), config data need download!");
								}

								// 重置下载次数
								processor.resetDownloadCount(curConfigData.getPlanId(), curConfigData.getConfigUrl());

								if (processor.handler == null)
								{
									processor.ensureHandler();
								}

								// Posted to the queue rather than called directly, so it runs
								// after this whole response is handled. downloadConfigFile2 then
								// registers the entry in configsByUrl and counts the attempt.
								Message downloadMessage = processor.handler.obtainMessage();
								downloadMessage.what = MSG_DOWNLOAD_CONFIG_FILE;
								downloadMessage.obj = curConfigData;
								downloadMessage.sendToTarget();
							}
							else if (checkConfigState == 2)
							{
								if (DebugLog.isDebugLogging())
								{
									DebugLog.debug("SearchSuggestionConfigDataProcessor", "handleSearchConfigData(), config file already existed! ");
								}

								String downLoadUrl = curConfigData.getConfigUrl();
								// 重置下载次数
								processor.resetDownloadCount(curConfigData.getPlanId(), downLoadUrl);

								if (processor.configsByUrl == null)
								{
									processor.configsByUrl = new HashMap<String, SearchDataEntry>();
								}
								// The read step looks entries up by URL. If a URL is already
								// mapped, the first entry is kept.
								if (!processor.configsByUrl.containsKey(downLoadUrl))
								{
									processor.configsByUrl.put(downLoadUrl, curConfigData);
								}

								// Treated like a completed download: a success result is logged
								// and the file read is queued.
								processor.onDownloadFinish2(downLoadUrl);
							}
							else
							{
								handleCount++;
								SearchStatLogger.logResultEvent(true, curConfigData.getPlanId(), curConfigData.getPartnerId(), processor.assistManager.getLogger());
							}
						}
						else
						{
							handleCount++;
							SearchStatLogger.logResultEvent(true, curConfigData.getPlanId(), curConfigData.getPartnerId(), processor.assistManager.getLogger());
						}
					}

					// Stored before any database write, since updateConfigDataToDb2 sends it along
					// with the items.
					processor.updateTime = respone.getTimestamp();
					if (handleCount == planItems.size())
					{
						processor.updateConfigDataToDb2(false);
					}

					// 删除已不在新配置中的plan对应的本地配置文件
					if (processor.cachedConfigs != null)
					{
						// Each cached plan whose planId is absent from the new list has its
						// planId.data file removed. containsSamePlan returns true for a null
						// entry, so null entries are skipped.
						for (SearchDataEntry cachedPlan : processor.cachedConfigs)
						{
							if (!SearchSuggestionConfigDataProcessor.containsSamePlan(cachedPlan, processor.configItems))
							{
								String cachedConfigFilePath = SearchUtils.getSearchConfigDir(processor.context) + cachedPlan.getPlanId() + ".data";
								if (!TextUtils.isEmpty(cachedConfigFilePath))
								{
									File cachedConfigFile = new File(cachedConfigFilePath);
									if (cachedConfigFile.exists())
									{
										cachedConfigFile.delete();
									}
								}
							}
						}
					}
				}
				else
				{
					// A response with no items asks for the database to be deleted, and
					// configItems is left as it was.
					processor.updateConfigDataToDb2(true);
				}
			}
			break;
				
			case MSG_DOWNLOAD_CONFIG_FILE:
			{
				processor.downloadConfigFile2((SearchDataEntry) msg.obj);
			}
			break;
			case MSG_RETRY_DOWNLOAD_CONFIG_FILE:
			{
				String downloadUrl = (String) msg.obj;
				if (DebugLog.isDebugLogging())
				{
					DebugLog.debug("SearchSuggestionConfigDataProcessor", "retryDownloadConfigFile(), downloadUrl is " + downloadUrl);
				}

				// A retry with an empty URL, or before any URL is registered, is dropped.
				if (!TextUtils.isEmpty(downloadUrl) && processor.configsByUrl != null)
				{
					SearchDataEntry configData = processor.configsByUrl.get(downloadUrl);
					processor.downloadConfigFile2(configData);
				}

			}
			break;
			case MSG_FORCE_READ_CONFIG_DATA:
			case MSG_READ_CONFIG_DATA:
			{
				// Both read messages share this path. MSG_FORCE_READ_CONFIG_DATA is only posted by
				// a failed read below.
				String downloadUrl = (String) msg.obj;
				if (!TextUtils.isEmpty(downloadUrl) && processor.configsByUrl != null)
				{
					SearchDataEntry configData = processor.configsByUrl.get(downloadUrl);
					if (configData != null)
					{
						int downloadCount = processor.planDownloadCounts.get(configData.getPlanId());
						if (downloadCount < SearchSuggestionConfigDataProcessor.DOWNLOAD_COUNT)
						{
							// The flag is cleared first so that isAllDownloadsExhausted does not
							// count this plan as done until the read succeeds.
							processor.setDownloadedFlag(configData.getPlanId(), false);
							String configFilePath = SearchUtils.getSearchConfigDir(processor.context) + configData.getPlanId() + ".data";
							if (!TextUtils.isEmpty(configFilePath))
							{
								boolean isSuccess = processor.readConfigData2(downloadUrl, configFilePath);
								if (isSuccess)
								{
									processor.setDownloadedFlag(configData.getPlanId(), true);
									if (processor.isAllDownloadsExhausted())
									{
										processor.updateConfigDataToDb2(false);
									}
								}
								else
								{
									// The count rises and the read is queued again. Starting from
									// 0, reads are tried at counts 0, 1 and 2; at count 3 the else
									// branch stops and checks whether all plans are done.
									processor.planDownloadCounts.put(configData.getPlanId(), downloadCount + 1);
									processor.handler.obtainMessage(MSG_FORCE_READ_CONFIG_DATA, downloadUrl).sendToTarget();
								}
							}
						}
						else
						{
							// With its read attempts used up, this plan now counts as exhausted,
							// which may complete the set.
							if (processor.isAllDownloadsExhausted())
							{
								processor.updateConfigDataToDb2(false);
							}
						}
					}
				}
			}
			break;
			default:
			break;
		}
	}
}
