/*
 * Requests skin recommendations from the network config service and queues downloads of their
 * thumbnail images. requestSkinChangeData checks the service, download manager, network policy,
 * busy flag and running downloads before calling queryTimestamp. The answer arrives in
 * onBasicInfo, which adds download tasks of type 20 and saves where the next request should
 * continue. The DownloadSkinObserver bound for type 20 turns those downloads into handler messages
 * that start the install, and the isRequesting flag keeps one request in flight at a time.
 */
package com.iflytek.inputmethod.service.data.skin;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.util.basic.NumberUtils;
import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkin;
import com.iflytek.inputmethod.service.assist.blc.entity.NetworkRecommendSkinBannerList;
import com.iflytek.inputmethod.service.assist.blc.entity.SkinBanner;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadObserverInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.data.DataComponent;
import com.iflytek.inputmethod.service.data.DataProvider;
import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;
import com.iflytek.inputmethod.service.data.adapter.PreferenceSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取换肤接口数据管理器
 */
public class SkinChangeRequester implements BasicInfoCallback {
	
	/**
	 * 日志输出标记
	 */
	private final String TAG = SkinChangeRequester.class.getSimpleName();
	/**
	 * 上下文对象
	 */
	private Context context = null;
	/**
	 * 联网请求接口
	 */
	private OperationService requester = null;
	/**
	 * Skin change preferences.
	 */
	private InnerPreferences skinConfig = null;
	/**
	 * Network config.
	 */
	private PreferenceSettings networkConfig = null;
	/**
	 * Data center.
	 */
	private DataComponent dataCenter = null;
	/**
	 * Handler for download skin.
	 */
	SkinChangeHandler handler = null;
	/**
	 * Is Network Requesting or not.
	 */
	private boolean isRequesting = false;
	/**
	 * Download manager, for retrieving the download list and binding the task observer.
	 */
	private DownloadController downloadManager;
	/**
	 * Skin download task status listener.
	 */
	private DownloadObserver downloadObserver = new DownloadSkinObserver(this);
	/**
	 * Mark bind observer or not.
	 */
	private boolean hasDownloadObserver;

	/**
	 * Constructor.
	 */
	public SkinChangeRequester(Context context, DataProvider engine, DataComponent dataCenter,
							  SkinChangeHandler handler){
		this.context = context;
		this.skinConfig = engine.getInnerPreferences();
		this.networkConfig = engine.getPreferenceSettings();
		this.dataCenter = dataCenter;
		this.handler = handler;
		this.requester = dataCenter.getBlcConfig();
		// The service or the download manager may not exist yet; both are looked up again in
		// requestSkinChangeData.
		if (requester != null) {
			requester.registerListener(this);
		}
		hasDownloadObserver = false;
		downloadManager = dataCenter.getDownloadManager();
		if (downloadManager != null) {
			// Marks the observer as bound, so requestSkinChangeData binds it at most once.
			hasDownloadObserver = true;
			/*
			 *	Set the observer to download manager.
			 */
			downloadManager.bindTask(20, this.downloadObserver);
		}
	}

	/***
	 * 请求皮肤更换接口数据
	 */
	public final void requestSkinChangeData(boolean isInBackground) {
		if (DebugLog.isDebug()) {
			DebugLog.debug(TAG, "requestSkinChangeData(), mIsRequesting is "
					+ isRequesting + ", isInBackground is " + isInBackground);
		}
		// A missing service or download manager ends the request quietly; they are fetched and
		// wired up here on demand.
		if (requester == null) {
			requester = dataCenter.getBlcConfig();
			if (requester == null) {
				return;
			}
			requester.registerListener(this);
		}
		if (downloadManager == null) {
			downloadManager = dataCenter.getDownloadManager();
			if (downloadManager == null) {
				return;
			}
			if (!hasDownloadObserver) {
				// Set the observer to download manager.
				downloadManager.bindTask(
						20,
						downloadObserver);
				hasDownloadObserver = true;
			}
		}
		if (DebugLog.isDebug()) {
			DebugLog.debug(TAG, "isNetworkAvaliable()");
		}
		// The network policy comes from getSkinChangeNet: 0 allows any network, 1 needs Wi-Fi, and
		// other values pass even without Wi-Fi. For example, setting 1 on mobile data returns here
		// without a request.
		boolean netOK = true;
		if (networkConfig.getSkinChangeNet() != 0) {
			boolean connected = NetworkUtils.isWifiConnected(context);
			if (networkConfig.getSkinChangeNet() == 1 && !connected) {
				netOK = false;
			}
		}
		if (!netOK) {
			if (DebugLog.isDebug()) {
				DebugLog.debug(TAG, "requestSkinChangeData(), network is not available!");
			}
			return;
		}
		// Only one request may be in flight at a time; onBasicInfo clears the flag.
		if (isRequesting) {
			if (DebugLog.isDebug()) {
				DebugLog.debug(TAG, "requestSkinChangeData(), mIsRequesting is "
						+ isRequesting);
			}
			return;
		}
		List<DownloadObserverInfo> downloadingTasks = getDownloadingTasks();
		// No new request is made while any skin download of type 20 is still pending or running.
		if (downloadingTasks != null && !downloadingTasks.isEmpty()) {
			if (DebugLog.isDebug()) {
				DebugLog.debug(TAG, "requestSkinChangeData(), exist downloading task!");
			}
			return;
		}
		// Set before the query, so a second call made before the answer arrives is refused.
		isRequesting = true;
		//请求接口
		int categoryId = this.skinConfig.getSkinChangeCategoryId();
		long moreId = this.skinConfig.getSkinChangeMoreId();
		if (DebugLog.isDebug()) {
			DebugLog.debug(TAG, "getRecommendThemeData|categoryId|moreId:  " + categoryId + "  " + moreId);
		}
		String cid;
		// Builds the continuation key: category 5 with more id 42 gives 5|42, while category 0
		// gives just 42.
		if (categoryId != 0) {
			cid = categoryId + "|" + moreId;
		}
		else {
			cid = String.valueOf(moreId);
		}
		String getFrom = "200";//200表示皮肤推荐
		
		requester.queryTimestamp(cid, getFrom);
	}

	/**
	 * Get downloading/waiting tasks
	 */
	private List<DownloadObserverInfo> getDownloadingTasks() {
		// Returns null, not an empty list, when there is no download manager or no type 20 task;
		// otherwise it keeps only the tasks with status 0 to 3.
		if (downloadManager == null)
			downloadManager = dataCenter.getDownloadManager();
		List<DownloadObserverInfo> downloadings = null;
		if (downloadManager != null) {
			List<DownloadObserverInfo> list = downloadManager.getTasksByState(20);
			if (list != null && list.size() > 0) {
				downloadings = new ArrayList<DownloadObserverInfo>();
				for (int i = 0; i < list.size(); ++i) {
					DownloadObserverInfo info = list.get(i);
					if (info != null) {
						int status = info.getStatus();
						if (status == 0
								|| status == 1
								|| status == 2
								|| status == 3) {
							downloadings.add(info);
						}
					}
				}
			}
		}
		return downloadings;
	}

	@Override
	public final void onBasicInfo(int status, BasicInfo basicInfo,
			long timestamp, int source) {
		// A null or unsuccessful response frees the request flag, so the next call can query
		// again.
		boolean error = true;
		if (basicInfo != null && basicInfo.isSuccessful()) {
			error = false;
		}
		if (error) {
			this.isRequesting = false;
			return;
		}
		// Only sources 30 and 34 carry recommended skins; other sources are ignored.
		switch (source) {
		case 30:
		case 34:
			NetworkRecommendSkin skinData = (NetworkRecommendSkin) basicInfo;
			/*
			 * Downloading skin resources.
			 */
			if (DebugLog.isDebug()) {
				DebugLog.debug(TAG, "downloadSkinRes()");
			}
			if (downloadManager != null) {
				String imageThumbURL = "";
				ArrayList<NetworkRecommendSkinBannerList> listSKB = skinData.getBannerLists();
				if (listSKB != null && !listSKB.isEmpty()) {
					int lcount = listSKB.size();
					for (int k = 0; k < lcount; k++) {
						NetworkRecommendSkinBannerList bannerList = listSKB.get(k);
						ArrayList<SkinBanner> items = bannerList.getItems();
						if (items != null && !items.isEmpty()) {
							int count = items.size();
							for (int i = 0; i < count; i++) {
								SkinBanner banner = items.get(i);
								if (banner != null) {
									imageThumbURL = banner.getThumbUrl();
									if (!TextUtils.isEmpty(imageThumbURL)) {
										// Each banner with a thumbnail URL is queued as a type 20
										// download to the default download path; a banner with an
										// empty URL is skipped.
										downloadManager.addTask(20, null, null, 
												imageThumbURL, DownloadUtils
												.getDownloadPath(), 262158);
										// The last banner marks where the next request continues.
										if (k == lcount - 1 && i == count - 1) {
											// The last banner of the last list stores its list's
											// description, decoded as an int, as the category id
											// and its own id as the more id; this runs only if
											// that banner had a URL.
											String categoryId = bannerList
													.getDesc();
											long moreId = banner.getId();
											if (DebugLog.isDebug()) {
												DebugLog.debug(TAG, "skinchange result categoryId is "
														+ categoryId
														+ ", moreId is " + moreId);
											}
											skinConfig
													.setSkinChangeCategoryId(NumberUtils.decodeInt(categoryId));
											skinConfig
													.setSkinChangeMoreId(moreId);
										}
									}
								}
							}
						}
					}
				}
			}
			// Cleared after all downloads are queued, whether or not a download manager existed.
			this.isRequesting = false;
			break;
		default:
			break;
		}
	}

	/**
	 * Release the used fields.
	 */
	public final void release() {
		// Resets the service, passes the observer to setTaskListener on the download manager, and
		// drops the handler.
		if (requester != null) {
			requester.reset();
		}
		if (downloadManager != null) {
			downloadManager.setTaskListener(downloadObserver);
		}
		handler = null;
	}

}
