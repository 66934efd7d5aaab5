/*
 * Maps a numeric service id to a new service object; ids not listed return null.
 */
package com.iflytek.inputmethod.servicemanager;

import android.content.Context;

import com.iflytek.inputmethod.service.data.DataManager;
import com.iflytek.inputmethod.service.assist.external.impl.ExternalAssistManager;
import com.iflytek.inputmethod.service.main.MainServiceClient;
import com.iflytek.inputmethod.service.smart.decoder.SmartEngineProxy;
import com.iflytek.inputmethod.service.speech.SpeechService;
import com.iflytek.inputmethod.setting.view.operation.OperationCardLoader;
import com.iflytek.inputmethod.setting.view.tab.dict.DictDataManager;
import com.iflytek.inputmethod.setting.view.tab.skin.data.handler.SkinDataManager;

/**
 * 建立服务的工厂<br>
 * 
 */
final class ServiceFactory {
	/**
	 * 建立服务
	 * 
	 * @param context
	 * @param serviceName
	 */
	public static ReferenceCounted create(Context context, int serviceName) {
		// ServiceManager casts results for ids whose low four bits are zero (16 and 48) to
		// ConnectableService and the rest to AppService, whose bits 4 to 7 must match the current
		// process type, so 17, 18 and 19 need process 1 and 33, 34 and 35 need process 2.
		switch (serviceName) {
		case 16:
			return new MainServiceClient(context);
		case 17:
			return new SmartEngineProxy();
		case 18:
			return new SpeechService();
		case 19:
			return new DataManager();
		case 33:
			return new SkinDataManager();
		case 34:
			return new OperationCardLoader();
		case 35:
			return new DictDataManager();
		case 48:
			return new ExternalAssistManager(context);
		default:
			break;
		}

		return null;
	}
}
