/*
 * Shows the network expressions for the banner parameter passed in the intent, first behind a
 * loading or retry panel, then as a list with an optional auto-scrolling banner header. Once both
 * services are connected it requests pages of data through OperationService and listens for
 * locally installed emoji items. Every callback is posted to PageMessageHandler, which fills
 * ExpressionListAdapter and itemMap and then calls refreshContent. The list is built only when the
 * page is active and the first network result has arrived; scrolling to the end either loads the
 * next page from lastItemId or adds a footer. Banner taps go to BannerActionHandler, and download
 * clicks pass a write-permission request before downloadExpression queues the task.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.imageloader.ImageLoader;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.blc.entity.ResourceInfo;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.setting.base.gallery.AutoScrollHandler;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.api.GalleryListener;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.base.list.BaseListView;
import com.iflytek.inputmethod.setting.base.list.ProviderAdapter;
import com.iflytek.inputmethod.setting.base.popup.TipPopup;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.layout.ScreenMetrics;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;
import com.iflytek.support.gallery.GalleryItemClickListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class ExpressionClassifyPage extends BaseExpressionView implements android.widget.AdapterView.OnItemClickListener, ConnectionListener, BasicInfoCallback, EmojiConfigCallback, 
		GalleryListener, DictDownloadListener, GalleryItemClickListener
{	
	static final String TAG = ExpressionClassifyPage.class.getSimpleName();
		
    /*
     * controller variables
     */
	/** 网络表情资源请求 */
	private OperationService expressionRequest;
	/** banner自动滚动对象 */
	private AutoScrollHandler bannerIndicator;
	/** 接收上层Activity传来的intent数据 */
	private Intent pendingIntent;
	
	/*view variables: loading and retry*/
	/** activity listener */
	ActivityResultHandler listener;
	/** 布局的根视图 */
	private View rootView;
	/** 返回按钮 */
	private ImageView backImage;
	/** 加载状态根布局 */
	private LinearLayout waitLayout;
	/** 加载状态进度条 */
	private ProgressBar waitProgress;
	/** 加载状态文字 */
	private TextView waitText;
	/** 加载失败提示图片 */
	private ImageView errorImage;
	
	/*view variables*/
	/** 列表视图 */
	BaseListView listView;
	/** 没有更多数据时的列表底部视图 */
	ImageView footerView;
	/** 列表头视图 */
	private LinearLayout headerLayout;
	/** banner滚动视图 */
	private CustomGallery gallery;
	/** banner视图adapter */
	private BannerPagerAdapter bannerAdapter;
	/** 底部浮动状态提示 */
	TipPopup loadingView;
	/** 列表adapter */
	private ProviderAdapter listAdapter;

	
	/*data variables*/
	/** 网络表情列表数据adapter */
	ExpressionListAdapter adapter;
	/** banner数据列表 */
	List<ResourceInfo> bannerItems;
	/** 本地安装的表情数量 */
	int localCount = 0;
	/** 是否已停止等待本地表情结果 */
	boolean loadTimedOut = false;
	
	/*data download variables*/
	/** 下载管控器 */
	DownloadController downloadTask;
	/** 当前网络请求的id */
	private long requestId = -1;
	/** 服务器上是否还有更多表情 */
	boolean hasMore = false;
	/** 分页加载时最后一项的id */
	long lastItemId = 0;
	/** 请求网络表情时传入的最低版本 */
	private int minVersion = 0;
	/** 是否已收到网络表情数据 */
	boolean dataLoaded = false;
	/** 标记本页面是否活跃，true时才会做数据刷新 */
	private boolean active = false;
	
	/*service variables*/
	/** 页面消息处理 */
	Handler handler;
	/** mainServiceClient */
	MainServiceClient mainService;
	/** externalAssistManager */
	ExternalAssistManager externalService;
	
	/** banner图片对应的数据 */
	private String bannerActionParam;
	/** banner标题 */
	private String bannerTitle;
	/** 网络表情列表，按key去重 */
	Map<String, NetExpressionInfoItem> itemMap;
	
	
	/**
	 * Acquires the two services by ids 16 and 48, which onDestroy releases. The handler must exist
	 * before any callback can arrive, since every callback posts to it.
	 */
	public ExpressionClassifyPage(Context context, ActivityResultHandler listener)
	{
		super(context);
		this.listener = listener;
		mainService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
		externalService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);	
		handler = new PageMessageHandler(this);
		adapter = new ExpressionListAdapter();
		itemMap = new TreeMap<String, NetExpressionInfoItem>();
	}
	
	@Override
	public final int getViewType()
	{
		return 13056;
	}
	
	@Override
	public final View getView()
	{
		return rootView;
	}
	
	/**
	 * Reads the extras, inflates the layout and shows the wait panel. If either service is not
	 * connected yet, it registers for connection and leaves loading to onConnected; otherwise it
	 * schedules the local load and requests the first page at once.
	 */
	@Override
	@SuppressLint("InflateParams")
	public final void onCreate(Intent intent)
	{
		// Without an intent the title stays unset, and the query goes out with a null banner
		// parameter and version 0.
		if(intent != null) {
			minVersion = intent.getIntExtra("Expression_Min_Version", 0);		
			this.bannerActionParam = intent.getStringExtra("banner_action_param");
			this.bannerTitle = intent.getStringExtra("banner_title");
		}
		rootView = LayoutInflater.from(context).inflate(R.layout.expression_classify, null);
		backImage = (ImageView)rootView.findViewById(R.id.classify_back_image);
		backImage.setClickable(true);
		backImage.setOnClickListener(new BackClickListener(this));
		TextView title = (TextView)rootView.findViewById(R.id.classify_expression_title);
		title.setText(this.bannerTitle);
		
		waitLayout = (LinearLayout)rootView.findViewById(R.id.classify_wait_layout);
		waitLayout.setClickable(true);
		waitLayout.setOnClickListener(new ReloadClickListener(this));
		waitProgress = (ProgressBar)rootView.findViewById(R.id.classify_wait_progressbar);
		waitText = (TextView)rootView.findViewById(R.id.classify_wait_textview);
		errorImage = (ImageView)rootView.findViewById(R.id.classify_wait_error_imageview);		
		showWaitState();
		
		// A listener is added only for a service that is not yet connected; onConnected then waits
		// until both report connected.
		if (!externalService.isConnected() || !mainService.isConnected()) 
		{
			if (!externalService.isConnected()) 
		    	externalService.addListener(this);
			if (!mainService.isConnected())
				mainService.addListener(this);
			
		} 
		else 
		{
			if(DebugLog.isDebugLogging())
    		{
    			DebugLog.d(TAG, " create loadNetExpressionData");
    		}
			scheduleExpressionLoad();
			loadNetExpressionData();	
		}		
	}
	
	/*
     * view state methods
     */	
	final void dismissLoading() 
	{
		if(loadingView != null)
			loadingView.dismiss();
	}
	
	/**
	 * Turns the wait panel into a tappable retry panel; ReloadClickListener switches it back to
	 * waiting and reloads.
	 */
	final void showReloadState()
	{
		dismissLoading();
		waitLayout.setVisibility(View.VISIBLE);
		waitLayout.setClickable(true);
		waitProgress.setVisibility(View.GONE);
		waitText.setText(R.string.setting_reload_button_text);
		errorImage.setVisibility(View.VISIBLE);
	}
	
	final void showWaitState()
	{
		waitText.setText(R.string.setting_waiting_button_text);
		// The panel is not clickable while waiting, so a tap cannot start a second request.
		waitLayout.setClickable(false);
		errorImage.setVisibility(View.GONE);
		waitProgress.setVisibility(View.VISIBLE);
		waitLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Does nothing until the page is active and the first network result has arrived. Then it
	 * hides the wait panel, builds the list once, builds the banner header once when banner data
	 * exists, and notifies the list adapter.
	 */
	final void refreshContent()
	{
		if(!active || !dataLoaded)
			return;
		
		if(waitLayout.getVisibility() == View.VISIBLE)
		{
			waitLayout.setVisibility(View.GONE);
			waitLayout.setClickable(false);
		}
				
		if(listView == null)
		{
		    /*初始化listview和header view*/
			listView = (BaseListView) rootView.findViewById(R.id.classify_listview);
			AbsListView.OnScrollListener listener = new PageScrollListener(this);
		    headerLayout = new LinearLayout(this.context);
			// The empty header is added before setAdapter, and the banner is placed inside it
			// later.
			listView.addHeaderView(headerLayout);
			listView.setOnScrollListener(ImageLoader.createScrollListener(context, listener));
			listView.setOnItemClickListener(this);
			listAdapter = new ProviderAdapter(context, new ExpressionClassifyAdapter(context, adapter, this));
			listView.setAdapter(listAdapter);
			listView.setVisibility(View.VISIBLE);
		}
		
		// Banner data that arrives only with a later page still builds the banner then, because
		// this check runs on each refresh. Once the banner is built, later banner lists are read
		// through BannerDataAdapter.
		if(gallery == null && bannerItems != null && !bannerItems.isEmpty())
	    {
		    /*初始化banner view*/
	        gallery = new CustomGallery(context);
	        gallery.setGalleryItemClickListener((GalleryItemClickListener)this);
	        bannerAdapter = new BannerPagerAdapter(this.context, new BannerDataAdapter(this));
	        gallery.setGalleryAdapter(bannerAdapter);
	        IndicatedImageBanner banner = new IndicatedImageBanner(this.context);
	        // The banner is 30% of the screen width tall, for example 324 pixels on a screen 1080
	        // pixels wide.
	        int height = (int) (ScreenMetrics.getScreenWidth(this.context) * 0.3f);
	        banner.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
	        banner.setGallery(gallery);
	        banner.setGalleryListener(this); 
	        headerLayout.addView(banner);
	        bannerIndicator = new AutoScrollHandler(banner);	
	        // Auto-scrolling starts at once; onPause, onTouchDown and onDestroy pause or stop it.
	        bannerIndicator.resume();
	    }
		
		if(listAdapter != null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}
	
	/*
     * data loading methods
     */
	/** 定时刷新，并监听本地已安装的表情 */
	private void scheduleExpressionLoad() 
	{
    	// Removing the message first keeps a single delayed refresh pending, so a repeated call
    	// restarts the 5-second wait instead of stacking a second one.
    	handler.removeMessages(PageMessageHandler.LOAD_LOCAL_EXPRESSION);
    	handler.sendEmptyMessageDelayed(PageMessageHandler.LOAD_LOCAL_EXPRESSION, 5000);
    	mainService.addEmojiListener(this);
    }
	
	/**
	 * With no network it shows a toast, then dismisses the popup if items exist or shows the retry
	 * panel. Otherwise the query uses lastItemId as its key, so this one method loads the first
	 * page and each later one.
	 */
	final void loadNetExpressionData() 
	{
		if(DebugLog.isDebugLogging())
		{
			DebugLog.d(TAG, "loadNetExpressionData");
		}
		
		if(!NetworkUtils.isAnyNetworkConnected(context))
        {
            ToastUtils.showToastResId(context, R.string.tip_connection_network_fail_dialog, true);
            updateLoadingState();
        }
        else
        {
    		if(expressionRequest == null)
    		{
    			expressionRequest = externalService.getUploadConfig();
    			if(expressionRequest == null)
    			{
    				updateLoadingState();
    				return;
    			}
    		}
    		// The listener is registered before each query, so the result reaches onBasicInfo.
    		expressionRequest.registerListener(this);
    		// The returned id is kept for onPause.
    		requestId  = expressionRequest.queryByKeyAndCount(String.valueOf(lastItemId), bannerActionParam, minVersion);
        }
	}
	
	/** 列表滚动到底部时，有更多数据则加载下一页，否则显示列表底部视图 */
	final void loadMoreOrShowFooter()
	{
		if (hasMore)
		{
			// The popup is anchored to the activity window's decor view, so context must be an
			// Activity.
			if (loadingView == null)
				loadingView = new TipPopup(context, ((Activity) context).getWindow()
						.getDecorView());
			loadingView.showText(R.string.load_more_expression_ref);
			loadNetExpressionData();
		}
		else
		{
			if (footerView == null)
			{
				footerView = new ImageView(context);
				footerView.setBackgroundColor(context.getResources().getColor(
						R.color.setting_tab_background_color));
				// A strip 30 pixels high, in the tab background colour, marks the end of the list.
				footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 30));
				footerView.setVisibility(View.VISIBLE);
				listView.addFooterView(footerView);
			}
		}
	}
	
	/** 下载指定的网络表情 */
	final void downloadExpression(String itemKey)
	{
		// Keys are looked up in itemMap, which is keyed by title; an unknown key does nothing.
		NetExpressionInfoItem item = itemMap.get(itemKey);
		if(item == null)
			return;
		
		if(downloadTask == null)
		{
			downloadTask = externalService.getDownloadController();
			if(downloadTask == null)
			{
				ToastUtils.showToastText(context, context.getString(R.string.message_download_failed), true);
				return;
			}
		}
		
		String downloadUrl = item.getDownloadUrl();
		String title = item.getAuthor();
		String description = item.getDescription();
		
		// Each call attaches a dialog observer to the controller and binds an item observer for
		// type 15 before the task itself is added.
		downloadTask.addObserver(new DownloadDialogHelper(context, downloadTask));        
		downloadTask.bindTask(15, new BannerDownloadObserver(this, item));
		Bundle bundle = new Bundle();
		bundle.putParcelable("Expression_Summary", item);
		// The item travels with the task as a parcelable under Expression_Summary, and a null
		// author is shown as the recommendation string.
		downloadTask.addTaskWithExtras(15, 
				(title == null) ? context.getString(R.string.setting_particular_recommend) : title, 
				description, downloadUrl, DownloadUtils.getDownloadPath(), bundle, 2490378);
	}
	
	/**
	 * Makes the same choice as FINISH_DATA_LOADING: keep the list if it has items, otherwise show
	 * the retry panel.
	 */
	private void updateLoadingState()
	{
	    if(adapter.getCount() > 0)
        {
            dismissLoading();
        }
        else
        {
            showReloadState();
        }
	}
	
	@Override
	public final void onResume(Intent intent)
	{
		this.active = true;
		// Kept so that onConnected can log a notice event later.
		this.pendingIntent = intent;
		if (bannerIndicator != null)
            bannerIndicator.resume();
		// Needed when data arrived while the page was inactive, because refreshContent ignored it
		// then.
		refreshContent();
	}
	
	@Override
	public final void onPause()
	{
		if(bannerIndicator != null)
			bannerIndicator.pause();
		
		if(downloadTask != null)
    		downloadTask.clearTasks();		
	    
		if(expressionRequest != null)
			expressionRequest.setLastUpdateTime(requestId);
		
		// Drops pending delayed refreshes and every result that was posted but not yet handled.
		if(handler != null)
			handler.removeCallbacksAndMessages(null);
	}
	
	@Override
	public final void onDestroy()
	{
		this.active = false;
		if(bannerIndicator != null)
		{
			bannerIndicator.stop();
			bannerIndicator = null;
		}
		
		if(bannerAdapter != null)
		{
			bannerAdapter.release();
		}
		
		if(expressionRequest != null)
		{
			expressionRequest.reset();
		}
			
		// Listeners are removed before the services are released under the same ids acquired in
		// the constructor.
		mainService.removeListener(this);
		mainService.removeEmojiListener(this);
		externalService.removeListener(this);
		ServiceManager.release(this.context, 16);
    	ServiceManager.release(this.context, 48);
		dismissLoading();
	}

	
	/*
     * interface methods
     */

    @Override
	public final void onConnected()
	{
		// Runs for either service connecting, and acts only while the page is active. Network data
		// is requested once both services are connected and no result has arrived yet.
		if(this.active)
		{
			if (mainService.isConnected() && externalService.isConnected() && !dataLoaded) 
			{
				if(DebugLog.isDebugLogging())
				{
					DebugLog.d(TAG, " onConnected loadNetExpressionData");
				}
				loadNetExpressionData();
				 // A page opened from a notice logs the notice id and position, each defaulting to
				 // 0.
				 if(pendingIntent != null && pendingIntent.getBooleanExtra(InputIntentKeys.FROM_NOTICE, false) && this.externalService != null)
			        {
			            Map<String, String> map = new HashMap<String, String>();
	                    int noticeId=pendingIntent.getIntExtra(InputIntentKeys.NOTICE_ID, 0);
	                    int momPosID=pendingIntent.getIntExtra(InputIntentKeys.NOTICE_POSITION, 0);
	                    map.put("opcode", "FD03003");
	                    map.put("notice_id",String.valueOf(noticeId));
	                    map.put("msg_scn_pos",String.valueOf(momPosID));
	                    LogSink logger = this.externalService.getLogger();
	                    if (logger != null) {
	                        logger.recordMap(11, map);
	                    }
			        }
			}	
			
			// The local load is rescheduled until onLoadDone sets loadTimedOut.
			if (mainService.isConnected() && !loadTimedOut) 
				scheduleExpressionLoad();
		}
	}
	
	@Override
	public final void onDisconnected()
	{
	}
	
	@Override
	public final void onBasicInfo(int errorCode, BasicInfo info, long requestId,
			int requestType) 
	{
		// An error code, missing info or a null item list all end as FINISH_DATA_LOADING; the cast
		// assumes the info is a NetExpressionInfo.
		if(errorCode != 0 || info == null || ((NetExpressionInfo)info).getItems() == null)
		{
			handler.sendEmptyMessage(PageMessageHandler.FINISH_DATA_LOADING);
		}
		else
		{
			handler.sendMessage(handler.obtainMessage(PageMessageHandler.NET_EXPRESSION_RESULT, info));
		}
	}
	
	@Override
	public final void onItemAdded(EmojiConfigItem configItem)
	{
		postLocalItem(configItem);
	}

	@Override
	public final void onItemUpdated(EmojiConfigItem configItem)
	{
		postLocalItem(configItem);
	}
	
	/**
	 * Added and updated items take the same path to the handler.
	 */
	private void postLocalItem(EmojiConfigItem item)
	{
		if(item == null)
			return;
		if(DebugLog.isDebugLogging())
			DebugLog.d(TAG, "Local Expression item added: " + item.getName());
		
		handler.sendMessage(handler.obtainMessage(PageMessageHandler.LOCAL_EXPRESSION_RESULT, item));
	}
	
	@Override
	public final void onLoadDone()
	{
		// The done signal is handled as the local-load timeout, which ends the wait for installed
		// items.
		handler.sendEmptyMessage(PageMessageHandler.LOAD_LOCAL_EXPRESSION_TIME_OUT);
	}
	
	@Override
	public final void onInstallResult(String itemKey, int progress)
	{
	}  
	
	/*列表行的点击监听*/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// The row id is used as the adapter index, and ids outside the adapter, such as those of
		// header or footer rows, are ignored.
		int index = (int)id;
		if(index < 0 || index >= adapter.getCount()) 
			return;
		
		NetExpressionInfoItem item = (NetExpressionInfoItem)adapter.getItem(index);
		// Only server items with flag 0 open details; any other item returns without action.
		if(item.getFlag() != 0) 
			return;
		
		Intent intent = new Intent();
		intent.putExtra("Expression_ItemId", String.valueOf(index)); 
		intent.putExtra("Expression_Summary", item); 			 
         		
		// State 3 means not installed, 1 means installed with a version at least the network
		// rating, and 2 means the rating is higher; for example, rating 5 against installed
		// version 4 gives 2.
		int state = 3;
		String key = item.getTitle();
		NetExpressionInfoItem netInfo = itemMap.get(key);
		
		if(adapter.isInstalled(key))
		{
			EmojiConfigItem configItem = adapter.getInstalledItem(key);
			if(netInfo.getRating() > configItem.getVersion())
				state = 2;
			else
			    state = 1;
		}
		
		intent.putExtra("exp_state", state);
		listener.onActivityResult(6912, 1, intent);
	}
	
	/*banner的点击监听*/
	@Override
	public final void onGalleryItemClick(int position)
	{
		// The position indexes bannerItems directly, the same way BannerDataAdapter does.
		BannerActionHandler.handleBannerAction(context, bannerItems.get(position), listener, externalService);
	}
	
	@Override
	public final void onDownloadClick(String itemKey)
	{
		if(!NetworkUtils.isAnyNetworkConnected(context))
        {
            ToastUtils.showToastText(context, context.getString(R.string.network_connection_exception),
                    true);  
        }
        else
        {
            // The download starts only through BannerPermissionCallback after the write permission
            // is granted; setting 4135 is passed to the helper.
            PermissionHelper.requestWritePermission((Activity)context, context.getString(R.string.request_external_storage_permission_title),
                    context.getString(R.string.request_external_storage_permission_download_dict),
                    context.getString(R.string.request_permission_button_text),
                    context.getString(R.string.request_external_storage_permission_download_dict_again), 
                    7, mainService.getIntSetting(4135),
                    new BannerPermissionCallback(this, itemKey));
        }
	}
	
	@Override
	public final void onPageChanged(int dx, int dy)
	{
	}
	
	@Override
	public final void onTouchDown()
	{
		// Touching the banner pauses auto-scroll, and onTouchUp resumes it.
		if(bannerIndicator != null)
 			bannerIndicator.pause();
	}
	
	@Override
	public final void onTouchUp()
	{
		if(bannerIndicator != null)
 			bannerIndicator.resume();
	}
}
