/*
 * Wraps a WebView so the app can host local web pages: the constructors apply settings, install
 * the custom clients, a download listener and a component registry, and add a marker to the user
 * agent. Page scripts reach native code through exec, which forwards to the ComponentsManager,
 * while native code calls page functions through loadJavaScript on the UI thread. Listeners are
 * told before each history move, and the back key is routed either to the page's onBack() or to
 * history. loadUrlForAutoUpdate loads a locally resolved start page and later starts an update
 * check, whose result can clear the memory cache.
 */
package com.iflytek.mmp.core.webcore;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsManager;
import com.iflytek.mmp.core.webappUpdate.WebAppUpdateManager;
import com.iflytek.util.LogUtil;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 基于Android WebView的封装
 * 加强了WebView版本的兼容性<p>
 * 提供了客户端与内置页面JavaScript交互的方法<p> 
 * 提供了本地化界面的基础框架和调用逻辑<p>
 * 提供了增量更新发布管理和简单获取功能<p>
 */
public class BrowserCore extends WebView  implements WebAppUpdateManager.UpdateListener{

	// Whether to reset the default scale when the view gains focus.
	private boolean handleFocusChange = true; 
	/**
	 * Raw list of any objects; goBackOrForward calls typed BrowserCoreListener instances directly
	 * and other objects by reflection. Copy-on-write lets listeners be added or removed while a
	 * notification loop is running.
	 */
	CopyOnWriteArrayList listeners;
	private ComponentsManager componentsManager;
	static final String TAG = BrowserCore.class.getSimpleName();
	WebAppUpdateManager updateManager;
	/**
	 * Cleared by loadUrl and reload before each load and read through isLoadingError.
	 */
	boolean loadingError;
	/** 应用是否自行处理加载失败，如果自行处理浏览器内核不再进行处理 */
	boolean appHandlesLoadError = false;
	protected BrowserCoreListener browserCoreListener;
	private IFlyWebViewClient webViewClient;
	private IFlyWebChromeClient webChromeClient;
	/** backEvent是否被处理 */
	boolean backEventHandled;
	Context context;
	/** 外部下载器的接口　*/
	Object externalDownloader;
	/** 应用自己打开的页面地址，同一站点的页面才能调用组件 */
	String appUrl;
	
	/**
	 * 获取当前系统的版本号,
	 * @return integer, 解析失败时返回3
	 */
	public static int getAndroidSDKVersion() {
		// Fallback returned when the SDK string does not parse as an integer.
		int version = 3;
		try {
			// VERSION.SDK is a string, so it is parsed here; a non-numeric value leaves the result
			// at 3.
			version = Integer.valueOf(android.os.Build.VERSION.SDK);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		LogUtil.d(TAG, "getAndroidSDKVersion()|version=" + version);
		return version;
	}	
	
	/**
	 * 添加页面事件的监听对象
	 * @param obj 监听对象
	 */
	public void addListener(Object obj) {
		// Duplicates are kept, so an object added twice is notified twice.
		listeners.add(obj);
	}
	
	/**
	 * 分发组件请求到ComponentsManager,用于提供本地化服务
	 * 解耦界面逻辑的相关基础方法
	 * 
	 * @param serviceName 组件名字
	 * @param action 行为
	 * @param args 参数
	 * @return 
	 */
	public String exec(String serviceName, String action, String args) {
		// An empty string is the result whenever no component manager exists.
		if(componentsManager == null){
			return "";
		}
		
		return componentsManager.exec(serviceName, action, args);
	}

	/**
	 * configureWebView runs before the context field is set, so the setup code uses only its
	 * parameter and getContext().
	 */
	public BrowserCore(Context context, AttributeSet attrs) {
		super(context, attrs);
		configureWebView(context);
		this.context = context;
	}	
	
	 public BrowserCore(Context context) {
		 super(context);
		 this.context = context;
		 configureWebView(context);
	    } 
	 
	 
	public BrowserCore(Context context,boolean handleFocusChange) {
		super(context);
		this.context = context;
		this.handleFocusChange = handleFocusChange;
	    configureWebView(context);
	}
	
	
    /**
     * Creates componentsManager and listeners, which registerComponents, exec and addListener rely
     * on, so every constructor must call it before those are used.
     */
    private void configureWebView(Context context) {
    	   
    	this.setId(100);
    	this.setLayoutParams(new LinearLayout.LayoutParams(
				 LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT, 1));	  
		
		this.setInitialScale(100);
        this.requestFocusFromTouch();        
		this.setVerticalScrollbarOverlay(true);
	    this.setHorizontalScrollbarOverlay(true);	  
		
	    WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        settings.setPluginsEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        
        // DOM storage, databases, geolocation and the app cache need API 7 or later; database and
        // geolocation data share one private directory.
        if (getAndroidSDKVersion() >= 7) {
			settings.setDomStorageEnabled(true);
			settings.setDatabaseEnabled(true);
			String databasePath = this.getContext().getDir("database",Context.MODE_PRIVATE).getPath();
			settings.setDatabasePath(databasePath);
			settings.setGeolocationEnabled(true);
			settings.setGeolocationDatabasePath(databasePath);
			// 1024*1024*8 = 8,388,608 bytes, an 8 MiB app cache limit.
			settings.setAppCacheMaxSize(1024*1024*8);
			settings.setAllowFileAccess(true);
			settings.setAppCacheEnabled(true);
			String appCachePath = getContext().getDir("cache", Context.MODE_PRIVATE).getPath();
			settings.setAppCachePath(appCachePath);
		}
        
        // Called by reflection so the code still loads on SDKs whose WebSettings lacks the method;
        // invoking it with false blocks file URLs from reading content of any origin.
        if (getAndroidSDKVersion() >= 16) {
			try {
				Method method = settings.getClass().getMethod(
						"setAllowUniversalAccessFromFileURLs",
						new Class[] { boolean.class });
				if (method != null) {
					method.invoke(settings, false);
				}
			} catch (Exception e) {
				LogUtil.w(TAG, "reflect setAllowUniversalAccessFromFileURLs fail", e);
			}	
        }
      
		webViewClient = new IFlyWebViewClient(this);
		webChromeClient = new IFlyWebChromeClient(this);
		setWebViewClient(webViewClient);
		setWebChromeClient(webChromeClient);

		// Must exist before the registerComponents call below.
		componentsManager = new ComponentsManager(getContext(), this);
		listeners = new CopyOnWriteArrayList();
		
		//注册后台控制组件
		registerComponents("BrowserControl", new BrowserControlComponents(this));
		
		// Only on 3.x releases; the context must be an Activity there, or the cast below throws
		// ClassCastException.
		if(Build.VERSION.RELEASE.startsWith("3.")) {
			//Android 3.x 上开启窗口硬件加速
			try {
				Field flagHardwareAccField = WindowManager.LayoutParams.class.getDeclaredField("FLAG_HARDWARE_ACCELERATED");
				flagHardwareAccField.setAccessible(true);
				int value = flagHardwareAccField.getInt(null);
				((Activity) context).getWindow().setFlags(value, value);
				
			} catch (Exception e) {
				// When reading the flag constant fails, a fixed flag value is set instead.
				LogUtil.w(TAG, "reflect FLAG_HARDWARE_ACCELERATED fail, so set default value"); 
				((Activity) context).getWindow().setFlags(0x1000000, 0x1000000);
			} 
		}
		
		this.setDownloadListener(new IFlyWebViewDownLoadListener(this));
		
		// Appends a marker to the default user agent so served pages can recognise this browser.
		settings.setUserAgentString(getSettings().getUserAgentString() + " iflytek_mmp");
		LogUtil.i(TAG, "browserCore ua is " + settings.getUserAgentString());
	}

    /**
	 * 注册组件
	 * 将本地化组件注册到ComponenetsManger中<p>
	 * 具体操作请参阅 {@link ComponentsManager}
	 * @param serviceName 对外服务名称
	 * @param components 对应的组件
	 */
	public void registerComponents(String serviceName,Components components){
		LogUtil.i(TAG, "registerComponents, serviceName is: " +serviceName );
		componentsManager.addComponents(serviceName, components);
	}
	
	
    /**
     * Order matters: loadJavaScript is skipped once destroyed is true, so the flag is set only
     * after onAppExit() has been posted.
     */
    public void onDestroy() {
		componentsManager.onDestroy();		
		loadJavaScript("onAppExit()");
    	destroyed = true;
	}
        
	
	/**
	 * Check if loading failed. 
	 * 
	 * @return
	 */
	public boolean isLoadingError() {
		return loadingError;
	}
	
	private boolean destroyed;

	/**
	 * The back key is handled here only when Settings.isListenBackKeyEvent() is true; a page that
	 * set backEventHandled gets onBack(), otherwise the view steps back in history, and only when
	 * neither applies does the default handling run.
	 */
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		LogUtil.i(TAG, "onKeyDown begin, keyCode is " + keyCode);
		
		if (keyCode == KeyEvent.KEYCODE_BACK && Settings.isListenBackKeyEvent()) {
			boolean handled = false;
			if(backEventHandled) {
				loadJavaScript("onBack()");
				handled = true;
			}
			else if(canGoBack()) {
				goBack();
				handled = true;
			}
			
			if(handled) {
				return true;
			}
		}			
		
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * 通知监听器页面即将开始加载，然后前进或后退
	 */
	public void goBackOrForward(int number) {
		
		
		// Each listener is told with an empty URL before the history move; a listener lacking a
		// public onBefortePageStarted(WebView, String) only logs an error and does not stop the
		// loop.
		if (listeners != null) {
			Iterator iter = listeners.iterator();
			while (iter.hasNext()) {
				Object listener = iter.next();
				if (listener instanceof BrowserCoreListener) {
					((BrowserCoreListener)listener).onBefortePageStarted(this, "");
				}else {
					try {
						Class [] clazz = new Class[2];
						clazz[0] = WebView.class;
						clazz[1] = String.class;
						Method method = listener.getClass().getMethod("onBefortePageStarted", clazz);
						Object[] args = new Object[2];
						args[0] = this;
						args[1] = "";
						LogUtil.i(TAG, "reflect onBefortePageStarted, args[0] is " + args[0]);
						method.invoke(listener, args);
					} catch (Exception e) {
						LogUtil.e( TAG, "reflect onBefortePageStarted", e);
					}
				}
			}
		} 
		super.goBackOrForward(number);
	}	
	
	
	/**
	 * 应用程序调核心的方法
	 * 
	 * 可以使用loadJavaScript()核心方法直接调用
	 * 
	 * 如有必要请慎重添加其他方法
	 * 
	 * @param jsFunc
	 */
	public void loadJavaScript(final String jsFunc) {
		LogUtil.i(TAG, "loadJavaScript:" + jsFunc + " ,current thread is " +Thread.currentThread().getName());
		// After onDestroy every script call is dropped.
		if(destroyed ){
			LogUtil.w(TAG, "webview is destroyed, so not loadJavaScript");
			return;
		}
		
		// Scripts are posted to the Activity's UI thread, so this may be called from any thread;
		// with any other context the call is only logged and discarded.
		if(context != null && context instanceof Activity) {
			((Activity)context).runOnUiThread(new Runnable(){

				public void run() {
					try {
						// Calls WebView.loadUrl directly, skipping the override below, so running
						// a script does not clear loadingError.
						BrowserCore.super.loadUrl("javascript:" + jsFunc);
					}
					catch (Throwable e) {
						LogUtil.w(TAG, "loadUrl error", e);
					}					
				}
				
			});
		}
		else {
			LogUtil.w(TAG, "context is null or is not activity context");
		}
	}
		

	public void loadUrl(String url) {
		LogUtil.i(TAG, "loadUrl :" + url);	
		// Reset before loading so isLoadingError reflects only this load.
		loadingError = false;
		super.loadUrl(url);
	}
	
	public void reload() {
		LogUtil.i(TAG, "reload, url is " + getUrl());
		loadingError = false;
		super.reload();
	}
	
	/**
	 * 为使用本地Web应用增量更新而定制的加载方法<p>
	 * 具体操作参阅 {@link WebAppUpdateManager} 使用方法<p>
	 * 本地Web应用可以通过增量更新管理器决定加载方向<p>
	 * 如果您需要判断加载有无错误<p>
	 * 请通过 {@link BrowserCore#isLoadingError()} 判断是否错误<p>
	 * 
	 * @param localFileRoot url地址中任何与系统无关的通用名称<p>
	 * @param localStartFile 基于localFileRoot, 需要第一次展现地址<p>
	 * @param remoteServerAddress 远程服务器的保存地址<p> 
	 * @see BrowserCore#isLoadingError()
	 * @see WebAppUpdateManager
	 */
	public void loadUrlForAutoUpdate(String localFileRoot, String localStartFile, String remoteServerAddress) {

		// Created once and reused on later calls.
		if (updateManager == null) {
			updateManager = new WebAppUpdateManager(context,this);
		}
		WebSettings settings = getSettings();
		// Cached resources are used whenever present, so a local start page loads without going to
		// the network.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// Stored so components can tell whether a page comes from the app's own site.
		appUrl = updateManager.getFullURL(localFileRoot, localStartFile,
				remoteServerAddress);
		this.loadUrl(appUrl);

		
		// new Handler() binds to the calling thread's Looper, so this method must run on a thread
		// that has one, normally the UI thread.
		final Handler handler = new Handler();
		// The update check starts 10000 ms (10 s) after loading, and each call to this method
		// schedules another check.
		handler.postDelayed(new Runnable(){

			@Override
			public void run() {
				updateManager.startUpdateCheck();
			}			
		}, 10000);
		
	}		
	

	/** Clear the ram cache when any file has been updated from the network. */
	public void onUpdateFinish(int type, boolean updateResult) {
		// Only type 1 with a successful result clears the cache; clearCache(false) empties the
		// memory cache and keeps disk files.
		if (type == 1 && updateResult) {
			LogUtil.i(TAG, "onUpdateFinish, has file update from network, so clear the ram cache");
			clearCache(false);
		}
		
	}
	
	/**
	 * 默认情况下不会处理应用障碍的情况
	 * 如果应用自行处理应用层障碍请通过该函数获知
	 * @param appHandlesLoadError true if the app handles load error，else false
	 */
	public void setIsAppHandleLoadError(boolean appHandlesLoadError){
		LogUtil.i(TAG, "setIsAppHandleLoadError is " + appHandlesLoadError);
		this.appHandlesLoadError = appHandlesLoadError;
	}

	/**
	 * A listener called when focus is changed.
	 *
	 * @param focused
	 * @param direction
	 * @param previouslyFocusedRect
	 */
	 protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		 super.onFocusChanged(focused, direction, previouslyFocusedRect);
		 LogUtil.i(TAG, "onFocusChanged begin, focused is " + focused + " ,isHandleFocusChange is " + handleFocusChange);
	        // Only below API 16 and only when gaining focus with handleFocusChange set; the
	        // private default scale is forced back to 1.0.
	        if (getAndroidSDKVersion() < 16) {
	            if (handleFocusChange && focused) {
	                // Reset the WebView default scale to 1.0 via reflection.
	                try {
	                    Field f = WebView.class.getDeclaredField("mDefaultScale");
	                    f.setAccessible(true);
	                    f.setFloat(this, 1.0f);
	                } catch (SecurityException e) {
	                    LogUtil.w(TAG, "onFocusChanged error", e);
	                } catch (IllegalArgumentException e) {
	                    LogUtil.w(TAG, "onFocusChanged error", e);
	                } catch (IllegalAccessException e) {
	                    LogUtil.w(TAG, "onFocusChanged error", e);
	                } catch (NoSuchFieldException e) {
	                	// When WebView has no mDefaultScale field of its own, the same field is
	                	// looked up on the object held in mZoomManager.
	                	try {
							Field field = WebView.class.getDeclaredField("mZoomManager");
							field.setAccessible(true);
							Object obj = field.get(this);
							
							Field subField = field.getType().getDeclaredField("mDefaultScale");
							subField.setAccessible(true);
							subField.setFloat(obj, 1.0f);
						} catch (Exception e1) {
							LogUtil.w(TAG, "onFocusChanged error", e1);
						}	
	                }
	            }
	        }
	    }
	 
		/** 注销组件 */
		public void unRegisterComponents(String serviceName) {
			LogUtil.i(TAG, "unRegisterComponents, serviceName is: " + serviceName);
			componentsManager.removeComponents(serviceName);
		}

		public void onUpdateProgress(int progress) {		
		}

		public void onUpdateStart(int mode) {		
		}	
		
		/**
		 * remove the callback function
		 **/
		public void removeListener(Object obj) {
			// Removes one matching entry; an object that was never added leaves the list
			// unchanged.
			listeners.remove(obj);
		}
		
		/**
		 * 设置下载监听器
		 * @param browserCoreListener 下载监听器
		 */
		public void setBrowserCoreListenerListener(final BrowserCoreListener browserCoreListener) {
			// Stored in a protected field for use by other classes in the core package.
			this.browserCoreListener = browserCoreListener;
		}
		
		public void setExternalDownloader(Object externalDownloader) {
			this.externalDownloader = externalDownloader;
		}
}
