/*
 * Turns action names sent from page script into operations on the shared BrowserCore: history
 * navigation, zoom, paging, ending the process, setting the back-event flag, starting a download
 * and reloading. Arguments arrive as JSON array text. Zoom and paging return "OK" with the core's
 * boolean. A malformed goBackOrForward argument returns "JSON error". Every other branch, and any
 * unknown action, falls through to an empty result.
 */
package com.iflytek.mmp.core.webcore;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.mmp.core.componentsManager.Components;
import com.iflytek.mmp.core.componentsManager.ComponentsResult;
import com.iflytek.util.LogUtil;

import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * BrowserCore的基础控制组件
 * <p>
 * 	提供了客户端与前端JavaScript交互的方法  
 */
public class BrowserControlComponents implements Components {

		private BrowserCore browserCore;

		/**
		 * Every action in exec acts on this core, so it must be the core whose page sent the call.
		 */
		public BrowserControlComponents(BrowserCore browserCore){
			this.browserCore=browserCore;
		}

		
		/**
		 * For example, action "goBackOrForward" with args "[-1]" reads -1 from index 0 and passes
		 * it to the core unchanged.
		 */
		public ComponentsResult exec(String action, String args) {
			
			LogUtil.i(BrowserCore.TAG, "exec start, aciton is " + action + " ,args is " + args);
			if("goBackOrForward".equals(action)){
				JSONArray jsonArray;
				try {
					jsonArray = new JSONArray(args);
					int number = jsonArray.getInt(0);

					browserCore.goBackOrForward(number);
					
					return new ComponentsResult();		
				} catch (JSONException e) {
					LogUtil.e(BrowserCore.TAG, "exec error", e);
					// A non-array args string, or one with no integer at index 0, ends here
					// instead of throwing, so the page gets a result either way.
					return new ComponentsResult("JSON error", "");
				}
			}
			else if ("zoomIn".equals(action)) {
				boolean result = browserCore.zoomIn();
				return new ComponentsResult("OK",result);
			} else if ("zoomOut".equals(action)) {
				boolean result = browserCore.zoomOut();
				return new ComponentsResult("OK",result);
				
			} else if ("pageUp".equals(action)) {
				boolean result = browserCore.pageUp(true);
				return new ComponentsResult("OK",result);

			} else if ("pageDown".equals(action)) {
				boolean result = browserCore.pageDown(true);
				return new ComponentsResult("OK",result);
			} else if ("exitApp".equals(action)) {
				// Ends the app's own process by its pid; nothing the page does afterwards gets a
				// reply.
				android.os.Process.killProcess(android.os.Process.myPid());
			} 
			else if("handleBackEvent".equals(action)) {
				// The two back-event actions only toggle this field on the core; the calls carry
				// no arguments and return the empty result.
				browserCore.backEventHandled = true;
			}
			else if("unHandleBackEvent".equals(action)) {
				browserCore.backEventHandled = false;
			}
			else if("startDownload".equals(action)) {
				try {
					// Args must hold three strings, for example ["<url>","<title>","<desc>"]; if
					// any index is missing, the JSONException is caught below, only a stack trace
					// is printed, and the empty result is still returned.
					JSONArray jsonArray = new JSONArray(args);
					String url = jsonArray.getString(0);
					String title = jsonArray.getString(1);
					String description = jsonArray.getString(2);
					Bundle bundle = new Bundle();
					bundle.putString("title", title);
					bundle.putString("desc", description);
					// A downloader typed as ExternalDownloader is called directly. Any other
					// object is searched by reflection for a public startDownload(String, Bundle).
					// A null downloader fails the instanceof test, and getClass then throws inside
					// the inner try, so that case is only logged.
					if(browserCore.externalDownloader instanceof ExternalDownloader) {
						ExternalDownloader externalDownloader = (ExternalDownloader)browserCore.externalDownloader;
						externalDownloader.startDownload(url, bundle);
					}
					else {
						try {
							Method method = browserCore.externalDownloader.getClass().getMethod("startDownload", 
									new Class[]{String.class, Bundle.class});
							Object[] args2 = new Object[2];
							args2[0] = url;
							args2[1] = bundle;
							LogUtil.i(BrowserCore.TAG, "reflect startDownload, methodArgs[0] is " + args2[0]);
							method.invoke(browserCore.externalDownloader, args2);
						} catch (Exception e) {			
							LogUtil.e(BrowserCore.TAG, "reflect startDownload error", e);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				} 
			}
			else if("reload".equals(action)) {
				browserCore.reload();
			}
			
			return new ComponentsResult();
		}

		/**
		 * Neither lifecycle hook does any work, so there is nothing to set up before exec or to
		 * release afterwards.
		 */
		public void init(Context context, Object obj) {
		}

		public void onDestroy() {
		}

    }
