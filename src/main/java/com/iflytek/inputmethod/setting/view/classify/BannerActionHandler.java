/*
 * Reacts to a tap on a banner resource by logging the tap and then picking an action from the
 * resource's size value, which acts as the action code. Codes 100 and 102 open the local path, 103
 * queues a download, and 101 and 104 hand an Intent back through the result handler.
 */
package com.iflytek.inputmethod.setting.view.classify;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.iflytek.inputmethod.service.assist.blc.entity.ResourceInfo;
import com.iflytek.inputmethod.service.assist.download.DownloadUtils;
import com.iflytek.inputmethod.service.assist.download.callback.DownloadController;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.setting.view.layout.IntentLauncher;
import com.iflytek.inputmethod.setting.view.manager.base.ActivityResultHandler;
import com.iflytek.inputmethod.smartisan.R;

import java.util.TreeMap;

public final class BannerActionHandler 
{    
	/**
	 * 根据图片资源的不同，做不同的响应处理
	 */
	public static void handleBannerAction(Context context, ResourceInfo resourceInfo, ActivityResultHandler handler, ExternalAssistManager externalAssistManager)
	{
		// A missing resource or an empty local path ends the call before anything is logged,
		// because every branch below uses the local path.
		if(resourceInfo == null  || TextUtils.isEmpty(resourceInfo.getLocalPath()))
			return;

		TreeMap<String, String> params = new TreeMap<String, String>();
    	params.put("opcode", "FT13006");
    	params.put("d_emoji_banner", String.valueOf(resourceInfo.getId()));
    	
    	if(externalAssistManager != null && externalAssistManager.getLogger() != null)
    		externalAssistManager.getLogger().recordMap(1, params);

		// Size values other than 100 to 104 do nothing after the log record.
		switch (resourceInfo.getSize()) 
		{
		    case 100:
			{
				if(externalAssistManager != null && externalAssistManager.isConnected())
					IntentLauncher.openUrlWithDeviceId(context, resourceInfo.getLocalPath(), externalAssistManager.getCallback());
			}break;
			case 101:
			{
				Intent intent = new Intent();
				intent.putExtra("Expression_ItemId", resourceInfo.getLocalPath());
				intent.putExtra("exp_state", 3);
				// The request code and extras match those of a list-row click in
				// ExpressionClassifyPage, with state 3, so the handler receives the banner in the
				// same shape.
				handler.onActivityResult(6912, 1, intent);
			}; break;
			case 102:
			    IntentLauncher.startMmpActivity(context, resourceInfo.getLocalPath(),true);
			    break;
			case 103:
			    {
			        if (externalAssistManager != null&&externalAssistManager.isConnected()){
			            DownloadController downloadController = externalAssistManager.getDownloadController();
			            // The download is queued only when a controller exists and the environment
			            // check passes.
			            if(downloadController != null && DownloadUtils.checkEnvironmentAndToast(context))
			                downloadController.addTask(
			                        8,  
			                        context.getString(R.string.downloadType_mmp_application),
			                        context.getString(R.string.downloadType_mmp_application_desc), 
			                        resourceInfo.getLocalPath(), 
			                        DownloadUtils.getDownloadPath(), 
			                        262155);

			        }
			        
			    }
			    break;
			case 104:
			    Intent intent = new Intent();
    			intent.putExtra("banner_action_param", resourceInfo.getLocalPath()); 
    			intent.putExtra("banner_title", resourceInfo.getTitle());
    			// The path and title go under the same extra keys that
    			// ExpressionClassifyPage.onCreate reads, and 13056 is also that page's view type.
    			handler.onActivityResult(13056, 1, intent);
    			break;
		}
	}
}
