/*
 * Shows the detail page for one downloadable expression pack and drives its install button.
 * onNewIntent takes the item from the intent or, given only an id, requests its info and listens
 * for locally installed emoji entries. The onBasicInfo, onItemAdded and onLoadDone callbacks post
 * to DetailHandler, which calls back into onNetInfoLoaded and updateState. updateState combines
 * the network item with the local entry into a state of 1 to 3; showDetail then fills the views
 * and updateActionButton sets the button. Services may connect late, so pending flags let
 * onConnected resume requests that onNewIntent could not send.
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.common.util.device.NetworkUtils;
import com.iflytek.common.util.log.DebugLog;
import com.iflytek.common.util.graphics.ToastUtils;
import com.iflytek.inputmethod.input.controller2.InputIntentKeys;
import com.iflytek.inputmethod.permission.PermissionHelper;
import com.iflytek.inputmethod.servicemanager.ConnectionListener;
import com.iflytek.inputmethod.servicemanager.ServiceManager;
import com.iflytek.inputmethod.service.assist.blc.entity.BasicInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfo;
import com.iflytek.inputmethod.service.assist.blc.entity.NetExpressionInfoItem;
import com.iflytek.inputmethod.service.assist.blc.listener.BasicInfoCallback;
import com.iflytek.inputmethod.service.assist.blc.listener.OperationService;
import com.iflytek.inputmethod.service.assist.download.DownloadDialogHelper;
import com.iflytek.inputmethod.service.assist.download.DownloadObserver;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.assist.log.interfaces.LogSink;
import com.iflytek.inputmethod.service.data.ipc.EmojiConfigCallback;
import com.iflytek.inputmethod.service.data.module.emoji.EmojiConfigItem;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.setting.base.gallery.CustomGallery;
import com.iflytek.inputmethod.setting.base.gallery.banner.BannerPagerAdapter;
import com.iflytek.inputmethod.setting.base.gallery.banner.IndicatedImageBanner;
import com.iflytek.inputmethod.setting.view.BaseExpressionView;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.setting.view.tab.skin.view.userdefine.previewview.UserDefGridView;
import com.iflytek.inputmethod.share.ShareHelper;
import com.iflytek.inputmethod.smartisan.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public final class ExpressionDetailView extends BaseExpressionView implements OnClickListener, ConnectionListener, BasicInfoCallback, EmojiConfigCallback {
	private ActivityResultHandler host;
	private LinearLayout detailContent;
	private LinearLayout managerLayout;
	private LinearLayout waitLayout;
	private TextView waitText;
	private ProgressBar waitProgress;
	private ImageView errorImage;
	private RelativeLayout backButtonLayout;
	private TextView nameView;
	private TextView authorView;
	private TextView timeView;
	private TextView downloadCountView;
	private TextView sizeView;
	private TextView descView;
	private Button shareButton;
	private String shareTitle;
	private String shareText;
	private String shareUrlText;
	private String websiteAddr;
	private String logUrl;
	private LinearLayout bannerContainer;
	private IndicatedImageBanner banner;
	private GridView gridView;
	private Button installButton;
	private BannerPagerAdapter bannerAdapter;
	private ExternalAssistManager expressionService;
	private DownloadController downloadManager;
	private View rootView;
	/**
	 * -1 means unknown; updateState sets 1 in use, 2 update available, 3 not downloaded, and 4 can
	 * only come from the intent's exp_state (see updateActionButton).
	 */
	int state = -1;
	private int itemType;
	private MainServiceClient settingsService;
	/**
	 * Id of the pack this page shows; DetailHandler accepts only emoji entries whose id equals it.
	 */
	String itemId;
	/**
	 * Returned by queryCountDetail and handed back to setLastUpdateTime in onDestroy.
	 */
	private long requestId;
	/**
	 * Created with the view, so it binds to the constructing thread's looper; every service
	 * callback goes through it before views are touched.
	 */
	private Handler handler = new DetailHandler(this);
	/**
	 * The two pending flags below are read only in onConnected and only while this is set; onPause
	 * clears it, so a connection arriving after pause does not resume the deferred requests.
	 */
	private boolean intentPending;	// 是否发了新的intent
	private boolean downloadPending;	// 等待服务连接后请求详情
	private boolean netLoadPending;		// 等待表情包数据服务
	private DownloadObserver downloadListener = new ExpressionDownloadObserver(this);
	/**
	 * Network-side item, either parceled in the intent or the first entry of the basic-info list;
	 * showDetail, sharing, downloading and logging all do nothing while it is null.
	 */
	NetExpressionInfoItem expressionItem;
	EmojiConfigItem emojiItem;	// 此次请求后更新的emoji数据
	/**
	 * Set when the local emoji list finishes loading; together with infoLoaded it gates
	 * updateState.
	 */
	boolean ready;
	private boolean infoLoaded;
	private ShareHelper shareHelper;
	/**
	 * Fetched lazily from the expression service, either in onConnected or at the first
	 * logOperation call.
	 */
	private OperationService statManager;
	private Intent savedIntent;

	/**
	 * Acquires both services by id here and listens for connection events from the expression
	 * service; onDestroy releases the same two ids, so each construction must end with onDestroy.
	 */
	public ExpressionDetailView(Context context, ActivityResultHandler handler) {
		super(context);
		this.host = handler;
		expressionService = (ExternalAssistManager) ServiceManager.acquire(this.context, 48);
		expressionService.addListener(this);
		settingsService = (MainServiceClient) ServiceManager.acquire(this.context, 16);
	}

	/**
	 * Called through DetailHandler with a successful basic-info result; only the first list entry
	 * is used. infoLoaded is set even for an empty result, and expressionItem is not cleared, so a
	 * null or empty list leaves it as it was and, if that is null, shows the reload panel.
	 */
	protected final void onNetInfoLoaded(BasicInfo info) {
		infoLoaded = true;
		final NetExpressionInfo expInfo = (NetExpressionInfo) info;// 获取到库中的信息，如果为空则显示重新加载
        if (expInfo != null) {
        	logUrl = expInfo.getLogUrl();
        	final ArrayList<NetExpressionInfoItem> itemList = expInfo.getItemList();
            if (itemList != null && !itemList.isEmpty()) {
            	expressionItem = itemList.get(0);
            }
        }
        if (expressionItem == null) {
            showReload();
        }
        else {
            itemType = expressionItem.getSortOrder();
            updateState();
        }
	}

	/**
	 * Acts only once both the local emoji list (ready) and the network info (infoLoaded) have
	 * arrived; whichever comes second triggers it. Example: no local entry and a network item
	 * gives 3; local version 2 against network rating 3 gives 2; local version 3 or above gives 1;
	 * a local entry with no network item gives 1.
	 */
	final void updateState() {
		if (ready && infoLoaded) {
			if (emojiItem == null) {
				if (expressionItem != null) {
					state = 3;	// 未下载
				}
			}
			else {
				if (expressionItem != null) {
					if (emojiItem.getVersion() < expressionItem.getRating())
						state = 2;	// 有更新
					else
						state = 1;	// 使用中
				}
				else {
					state = 1;	// 使用中
				}
			}

			// With no local entry and no network item the state is left as it was, so a
			// still-unknown -1 ends on the reload panel.
			if (state == -1) {
        		showReload();
        	} else {
        		// The layouts are switched back from the waiting panel only while it is visible,
        		// so a repeated call does not toggle them again.
        		if (waitLayout.getVisibility() == View.VISIBLE) {
        			waitLayout.setVisibility(View.GONE);
                    waitLayout.setClickable(false);
                    detailContent.setVisibility(View.VISIBLE);
                    managerLayout.setVisibility(View.VISIBLE);
        		}

        		showDetail();
        		// A browse is logged each time the state resolves here.
        		logOperation(0);
        	}
		}
	}

	@Override
	public final int getPageType() {
		return 6912;
	}

	@Override
	public final View getContentView() {
		return rootView;
	}

	/**
	 * Must run before onNewIntent: it inflates the layout and binds every view that showWaiting,
	 * showReload and showDetail use, and creates the share helper that onDestroy releases.
	 */
	@Override
	public final void onCreate(Intent intent) {
		shareHelper = new ShareHelper(context);

		LayoutInflater inflater = LayoutInflater.from(context);
        rootView = inflater.inflate(R.layout.expression_new_detail, null);

        nameView = (TextView) rootView
                .findViewById(R.id.expression_name);
        authorView = (TextView) rootView
                .findViewById(R.id.expression_author);
        timeView = (TextView) rootView
                .findViewById(R.id.expression_time);

        backButtonLayout = (RelativeLayout) rootView
                .findViewById(R.id.setting_more_expression_back_re);
        backButtonLayout.setOnClickListener(this);
        downloadCountView = (TextView) rootView
                .findViewById(R.id.expression_downloadcount);
        sizeView = (TextView) rootView
                .findViewById(R.id.expression_size);
        descView = (TextView) rootView
                .findViewById(R.id.expression_description);
        installButton = (Button) rootView
                .findViewById(R.id.expression_install_btn);
        installButton.setOnClickListener(this);
        shareButton = (Button) rootView
                .findViewById(R.id.expression_share_btn);
        shareButton.setOnClickListener(this);
        shareButton.setText(R.string.share);

        // 注意，交替变化界面的是detailContent和managerLayout
        detailContent = (LinearLayout) rootView
                .findViewById(R.id.setting_detail_content);
        managerLayout	= (LinearLayout) rootView
                .findViewById(R.id.setting_manager_layout);
        waitLayout	= (LinearLayout) rootView
                .findViewById(R.id.setting_wait_layout);
        waitLayout.setOnClickListener(this);
        waitText	= (TextView) rootView
                .findViewById(R.id.setting_wait_textview);
        waitProgress	= (ProgressBar) rootView
                .findViewById(R.id.setting_wait_progressbar);
        errorImage	= (ImageView) rootView
                .findViewById(R.id.setting_load_error_imageview);

        bannerContainer = (LinearLayout) rootView
                .findViewById(R.id.expression_detail_banner_container);
	}

	/**
	 * Stores the intent for onConnected and, unless its action is MAIN, resets the page from its
	 * extras. Example: extras with only an id and exp_state -1, online, with both services
	 * connected, show the waiting panel, register for emoji entries and call requestDownloadInfo
	 * at once; offline, they show the reload panel.
	 */
	@Override
	public final void onNewIntent(Intent intent) {
		savedIntent = intent;

		if (null != intent && !Intent.ACTION_MAIN.equals(intent.getAction())) {
			intentPending = true;

			expressionItem = intent
					.getParcelableExtra("Expression_Summary");
			if (expressionItem != null) {
				itemType = expressionItem.getSortOrder();
			}
			else {
				itemType = intent.getIntExtra("image_url_type", 0);
			}

			itemId = intent.getStringExtra("Expression_ItemId");
			logUrl = intent.getStringExtra("logurl");

			state = intent.getIntExtra("exp_state", -1);

			if (expressionItem != null) {
				// A parceled item is logged as a browse immediately; a queried item is logged
				// later by updateState.
				logOperation(0);
			}

			boolean needQueryBasicInfo = false;
			if (expressionItem == null && itemId != null) {
				needQueryBasicInfo = true;
			}

			boolean isNetConnected = NetworkUtils.isAnyNetworkConnected(context);

			// The two branches differ only when no query is needed: a known state shows the detail
			// straight away, an unknown one shows the reload panel.
			if (state == -1) {
				if (needQueryBasicInfo) {
					if (isNetConnected) {
						showWaiting();

						// If the settings service is not connected yet, onConnected adds the emoji
						// listener later, guided by netLoadPending.
						if (settingsService.isConnected())
							settingsService.addEmojiListener(this);
						else {
							netLoadPending = true;
							settingsService.addListener(this);
						}

						// Otherwise the request waits for onConnected through downloadPending.
						if (expressionService.isConnected())
							requestDownloadInfo();
						else
							downloadPending = true;
					} else {
						showReload();
					}
				} else {
		    		showReload();
		    	}
			} else {
				if (needQueryBasicInfo) {
					if (isNetConnected) {
						showWaiting();
						if (settingsService.isConnected())
							settingsService.addEmojiListener(this);
						else {
							netLoadPending = true;
							settingsService.addListener(this);
						}

						if (expressionService.isConnected())
							requestDownloadInfo();
						else
							downloadPending = true;
					}
					else {
						showReload();
					}
				} else {
					showDetail();
				}

			}

		}

	}

	/**
	 * Uses statManager, which is set in onConnected or logOperation; the returned id is kept for
	 * onDestroy.
	 */
	private void requestDownloadInfo() {
		requestId = statManager.queryCountDetail(16, null, itemId, null, null);
	}

	@Override
	public final void onPause() {
		// Clearing this stops onConnected from resuming deferred requests once the page is paused.
		intentPending = false;
	}

	/**
	 * Unwinds what the constructor and onConnected set up: returns the request id to the stat
	 * manager, releases banner and share resources, removes the emoji listener and releases both
	 * service ids.
	 */
	@Override
	public final void onDestroy() {
		// 清理下载资源
		if (downloadManager != null)
			downloadManager.setTaskListener(downloadListener);

		if (statManager != null) {
			statManager.setLastUpdateTime(requestId);
			statManager.reset();
		}

		if (bannerAdapter != null) {
			bannerAdapter.release();
		}
		shareHelper.release();
		settingsService.removeEmojiListener(this);

		ServiceManager.release(context, 48);
		ServiceManager.release(context, 16);
	}

    /**
     * Flag 1 logs share, 2 logs download, and anything else logs browse. Example: logUrl "u" with
     * flag 0 gives "u?gid=16&rid=<expression id>&a=browse". Nothing is sent when no item is known,
     * logUrl is empty or no network is connected.
     */
    private void logOperation(int flag) {//上传统计信息
    	if (expressionItem != null && !TextUtils.isEmpty(logUrl) && NetworkUtils.isAnyNetworkConnected(context)) {
    		final StringBuilder sb = new StringBuilder();
            sb.append(logUrl);
            sb.append("?");
            sb.append("gid=").append(16);
            sb.append("&");
            sb.append("rid=").append(expressionItem.getExpressionId());
            sb.append("&");
            sb.append("a=");
            if (1 == flag) {
                sb.append("share");
            }
            else if (flag == 2) {
                sb.append("download");
            }
            else {
                sb.append("browse");
            }

            // statManager may still be null here if onConnected has not run; it is fetched on
            // demand, and nothing is sent when the service returns none.
            if (statManager == null)
            	statManager = expressionService.getUploadConfig();
            if (statManager !=  null)
            	statManager.removeByName(sb.toString());
    	}
    }

    /**
     * Fills the detail views from expressionItem and finishes by setting the button from the
     * current state; nothing changes without an item.
     */
    private void showDetail() {
    	if (expressionItem != null) {
    		if (itemType == 0) {// 类型为0时以横幅展示预览图
				// Any earlier banner is removed before a new one is built, so repeated calls keep
				// one banner in the container.
				if (banner != null) {
					bannerContainer.removeView(banner);
				}

    			banner = new IndicatedImageBanner(context);
    			banner.init();
    			final CustomGallery customGallery = new CustomGallery(context);
    			// GalleryAdapter reads expressionItem on every call, so the banner reflects the
    			// item current at display time.
    			bannerAdapter = new BannerPagerAdapter(context, new GalleryAdapter(this));
    			customGallery.setGalleryAdapter(bannerAdapter);
    			final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
    					(int) context.getResources().getDimension(R.dimen.DIP_256),
    					(int) context.getResources().getDimension(R.dimen.DIP_216));
    			params.bottomMargin = (int) context.getResources().getDimension(R.dimen.DIP_10);
				params.leftMargin = (int) context.getResources().getDimension(R.dimen.DIP_10);
				params.rightMargin = (int) context.getResources().getDimension(R.dimen.DIP_10);
				params.topMargin = (int) context.getResources().getDimension(R.dimen.DIP_10);
    			params.gravity = Gravity.CENTER;
				banner.setGallery(customGallery);
    			banner.setLayoutParams(params);
    			bannerContainer.addView(banner);
    		} else {
    			// The grid is bound only once; later calls reuse it with its adapter already set.
    			if (gridView == null) {
    				gridView = (UserDefGridView) rootView
    						.findViewById(R.id.expression_detail_gridview);
    				gridView.setClickable(false);
    				gridView.setAdapter(new ExpressionGridAdapter(this));
    				if (gridView.getVisibility() == View.GONE) {
    					gridView.setVisibility(View.VISIBLE);
    				}
    			}
    		}
    		// Views are filled from these getters as written: the name view from getAuthor, the
    		// author view from the cover URL, the size view from getLanguage and the description
    		// view from getFileMd5.
    		nameView.setText(expressionItem.getAuthor());
    		final String url = expressionItem.getCoverUrl();
    		final String mWebsiteUrl = expressionItem.getDownloadUrl();
    		if (url != null) {
    			authorView.setVisibility(View.VISIBLE);
    			// With both URLs the cover text becomes a link to the download URL;
    			// LinkMovementMethod is needed for the URLSpan to respond to taps.
    			if (mWebsiteUrl != null) {
    				final SpannableString ss = new SpannableString(url);
    				final URLSpan span = new URLSpan(mWebsiteUrl);
    				ss.setSpan(span, 0, url.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    				authorView.setText(ss);
    				authorView.setMovementMethod(LinkMovementMethod.getInstance());
    			} else {
    				authorView.setText(url);
    			}
    		} else {
    			authorView.setVisibility(View.INVISIBLE);
    		}
			if (expressionItem.getVersion() != null) {
	    		// Only the text before the first space is shown, e.g. a version value "A B"
	    		// displays "A".
	    		String str = expressionItem.getVersion().split(" ")[0];
	    		if (str != null) {
	    			timeView.setText(str);
	    		}
			}

    		// Below 1000 a fixed text is shown; 1000 to 9999 the plain number; 10000 to 999999
    		// ten-thousands with one decimal taken from whole thousands, e.g. 12345 gives kCount
    		// 12 and "1.2", 20000 gives kCount 20 and "2"; from 1000000 whole ten-thousands, e.g.
    		// 2500000 gives "250"; from 100000000 a fixed text.
    		long downloadCount = expressionItem.getDownloadCount();
    		String strDownloadCount;
    		if (downloadCount >= 1000L) {
    			if (downloadCount >= 10000L) {
    				long kCount = downloadCount / 1000L;
    				if (downloadCount >= 1000000L) {
    					long wCount = downloadCount / 10000L;
    					if (downloadCount >= 100000000L) {
							strDownloadCount = context.getString(R.string.theme_download_times_hundred_million_more);
    					} else {
    						strDownloadCount = String.valueOf(wCount) + context.getString(R.string.theme_download_times_ten_thousand);
    					}
    				} else {
						if (kCount % 10L == 0L) {
							double tenThousands = kCount / 10.0;
							strDownloadCount = String.valueOf((int) tenThousands) + context.getString(R.string.theme_download_times_ten_thousand);
						} else {
    						double tenThousands = kCount / 10.0;
							strDownloadCount = String.valueOf(tenThousands) + context.getString(R.string.theme_download_times_ten_thousand);
    					}
    				}
    			} else {
    				strDownloadCount = String.valueOf(downloadCount);
    			}
    		} else {
    			strDownloadCount = context.getString(R.string.theme_download_times_less_ten_thousand);
    		}
    		downloadCountView.setText(strDownloadCount);

    		sizeView.setText(expressionItem.getLanguage());
    		descView.setText(expressionItem.getFileMd5());

    		updateActionButton(state);
    	}
    }

    /**
     * Maps state to the button: 3 download enabled, 4 download disabled, 1 enable label disabled,
     * 2 update enabled; any other value, including -1, leaves the button unchanged.
     */
    void updateActionButton(int state) {
    	switch (state) {
			case 3:
				installButton.setText(R.string.expression_download);
				installButton.setEnabled(true);
				break;
			case 4:
				installButton.setText(R.string.expression_download);
				installButton.setEnabled(false);
				break;
			case 1:
				installButton.setText(R.string.expression_enable);
				installButton.setEnabled(false);
				break;
			case 2:
				installButton.setText(R.string.expression_update);
				installButton.setEnabled(true);
				break;
		}
    }

	@Override
	public final void onClick(View v) {
		// A download needs a network first; request code 7 matches the check in
		// onRequestPermissionsResult, and the callback starts the download on grant.
		if (v == installButton) {
			if (!NetworkUtils.isAnyNetworkConnected(context)) {
				ToastUtils.showToastText(context,
						context.getString(R.string.network_connection_exception), true);
			} else {
				PermissionHelper.requestWritePermission((Activity) context,
						context.getString(R.string.request_external_storage_permission_title),
						context.getString(R.string.request_external_storage_permission_download_dict),
						context.getString(R.string.request_permission_button_text),
						context.getString(R.string.request_external_storage_permission_download_dict_again),
						7,
						settingsService.getIntSetting(4135),
						new DownloadPermissionCallback(this));
			}
		}
		else if (v == shareButton) {
            // 上传日志
			Map<String, String> logMap = new TreeMap<String, String>();
	        logMap.put("opcode", "FT39004");
	        final LogSink logSink = expressionService.getLogger();
	        if (logSink != null)
	        	logSink.recordMap(1, logMap);

			if (expressionItem != null) {
				// getUpdateTime supplies the share text; when it is null a built-in sentence
				// naming getAuthor is used, with a resource string ending the URL variant.
				shareText = expressionItem.getUpdateTime();
				shareUrlText = shareText;
                if (shareText == null) {
					shareText = "我正在用#星辰键盘#的表情功能," + expressionItem.getAuthor() + "表情效果很赞!推荐你也试试,点这里查看:";
					shareUrlText = "我正在用#星辰键盘#的表情功能," + expressionItem.getAuthor()
							+ context.getString(R.string.expression_weixin_share_def_text);
                }
				shareTitle = expressionItem.getAuthor();

				// 分享链接（落地页）地址
				websiteAddr = expressionService.getStringSetting("websiteaddr");
				if (DebugLog.isDebugLogging()) {
					DebugLog.d("ExpressionDetailActivity", "mWebsiteAddrUrl : "
                            + websiteAddr);
                }

				// 自定义内容
				String sourceData = expressionItem.getAuthor();
				float rate = expressionItem.getRating();
				String tag = expressionItem.getTitle();
				String[] tagContent = expressionItem.getTags();
				String download = expressionItem.getSourceUrl();

                // When getSourceUrl is null the first tag serves as the download link.
                if ((download == null) && (tagContent!=null && tagContent.length > 0)) {
                	download = tagContent[0];
                }
                String description = expressionItem.getDescription();
				if (description != null) {
					if (tag == null) {
						new StringBuilder().append(sourceData).append(rate).append(0);
	                } else {
	                	new StringBuilder().append(tag).append(rate).append(0);
	                }
				} else {
					if (tag == null) {
						new StringBuilder().append(sourceData).append(rate).append(0);
	                } else {
	                	new StringBuilder().append(tag).append(rate).append(0);
	                }
				}
				shareHelper.shareText(context, shareTitle, shareText + websiteAddr, shareUrlText,
						websiteAddr, download);
			}
			// Share is logged even without an item, but logOperation then sends nothing.
			logOperation(1);// 统计信息
		} else if (v == backButtonLayout) {
			host.handleBack(null);//处理返回键按钮事件
		}
	}

	/**
	 * Runs only once onConnected has obtained the download controller and an item is loaded;
	 * otherwise nothing happens. The item is parceled under the key onNewIntent reads, the
	 * listener is bound under 15 before the task is added with the same 15, and a null author
	 * falls back to a default name.
	 */
	final void startDownload() {// 开始下载资源文件
		if (downloadManager != null && expressionItem != null) {
			final String name = expressionItem.getPreviewUrl();
			final String appName = expressionItem.getAuthor();
			final String downloadId = expressionItem.getFileMd5();
			final Bundle extras = new Bundle();
			extras.putParcelable("Expression_Summary", expressionItem);
			downloadManager.addObserver(new DownloadDialogHelper(context, downloadManager));	// 下载框
			downloadManager.bindTask(15,
					downloadListener);
			downloadManager.addTaskWithExtras(15,
					appName == null ? context.getString(R.string.setting_particular_recommend) : appName,
					downloadId,
					name, DownloadUtils.getDownloadPath() , extras,
					2490378);
		}
	}

	/**
	 * Runs when a connection event arrives and checks each service's state itself, so it can run
	 * more than once: the controller and stat manager are fetched only while still null.
	 */
	@Override
	public final void onConnected() {
		if (expressionService.isConnected()) {
			final Intent intent = savedIntent;
			// When the intent came from a notification, its notice id and position are logged once
			// the expression service connects.
			if (intent != null && intent.getBooleanExtra(InputIntentKeys.NOTICE_FLAG, false)) {
				if (expressionService != null) {
					Map<String, String> map = new HashMap<String, String>();
					int noticeId = intent.getIntExtra(InputIntentKeys.NOTICE_ID, 0);
					int msgScnPos = intent.getIntExtra(InputIntentKeys.MSG_SCN_POS, 0);
					map.put("opcode", "FD03003");
					map.put("notice_id", String.valueOf(noticeId));
					map.put("msg_scn_pos", String.valueOf(msgScnPos));
					final LogSink sink = expressionService.getLogger();
					if (sink != null)
						sink.recordMap(11, map);
				}
			}
		}

		if (downloadManager == null && expressionService.isConnected()) {
			downloadManager = expressionService.getDownloadController();
			if (downloadManager != null)
				downloadManager.bindTask(15,
						downloadListener);
		}

		if (statManager == null && expressionService.isConnected()) {
			statManager = expressionService.getUploadConfig();
			if (statManager != null)
				statManager.registerListener(this);
		}

		// The deferred detail request resumes only while the intent is pending and both services
		// are connected.
		if (intentPending && downloadPending
				&& expressionService.isConnected() && settingsService.isConnected()) {
            requestDownloadInfo();
        }

        // The emoji listener deferred by onNewIntent is added once the settings service connects.
        if (intentPending && netLoadPending && settingsService.isConnected())
        	settingsService.addEmojiListener(this);
	}

	@Override
	public final void onDisconnected() {

	}

	private void showWaiting() {
		detailContent.setVisibility(View.GONE);
		managerLayout.setVisibility(View.GONE);

		// 等待加载过程中直接显示提示框
		waitText.setText(R.string.setting_waiting_button_text);
		waitLayout.setClickable(false);
		waitProgress.setVisibility(View.VISIBLE);
		waitLayout.setVisibility(View.VISIBLE);
		errorImage.setVisibility(View.GONE);
	}

	/**
	 * showWaiting and showReload share waitLayout: waiting shows the progress bar and makes it
	 * unclickable, reload shows the error image and makes it clickable.
	 */
	final void showReload() {
		detailContent.setVisibility(View.GONE);
		managerLayout.setVisibility(View.GONE);

		waitLayout.setVisibility(View.VISIBLE);
		waitProgress.setVisibility(View.GONE);
		waitText.setText(R.string.setting_reload_button_text);
		waitLayout.setClickable(true);
		errorImage.setVisibility(View.VISIBLE);
	}

	/**
	 * Results are posted to DetailHandler rather than applied here; a non-zero code or null info
	 * posts the error message, which shows the reload panel and a toast.
	 */
	@Override
	public final void onBasicInfo(int retCode, BasicInfo bi, long id, int cmd) {
		if (retCode == 0 && bi != null)
			handler.sendMessage(handler.obtainMessage(DetailHandler.MSG_BASIC_INFO, bi));
		else
			handler.sendEmptyMessage(DetailHandler.MSG_BASIC_INFO_ERROR);
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only request code 7 from onClick is handled, and only the first grant result decides.
		if (7 == requestCode) {
			if (grantResults != null && grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startDownload();
			} else {
				int newValue = settingsService.getIntSetting(4135);
				Toast.makeText(context, R.string.request_external_storage_permission_failed_toast_tip, Toast.LENGTH_SHORT).show();
				settingsService.setIntSetting(4135, newValue);
			}
		}
	}

	@Override
	public final void onItemAdded(EmojiConfigItem emojiInfo) {
		// Each local entry is posted; DetailHandler keeps only the one matching itemId.
		handler.sendMessage(handler.obtainMessage(DetailHandler.MSG_EMOJI_INFO_LOADED, emojiInfo));
	}

	@Override
	public final void onItemUpdated(EmojiConfigItem emojiInfo) {

	}

	@Override
	public final void onLoadDone() {
		// Marks the local list as complete, which sets ready and may let updateState resolve the
		// state.
		handler.sendEmptyMessage(DetailHandler.MSG_EMOJI_STATE_CHANGED);
	}

	@Override
	public final void onInstallResult(String s, int i) {

	}

}
