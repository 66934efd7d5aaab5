/*
 * Receives the result of a bitmap load started by PluginIconLoader and reports it to the keyed
 * callback with the stored name and async flag. A null bitmap is reported as null. Otherwise the
 * bitmap becomes a BitmapItemDrawable built with the host context.
 */
package com.iflytek.inputmethod.service.data.plugin;

import android.graphics.Bitmap;
import android.util.SparseIntArray;

import com.iflytek.common.util.basic.BitmapUtils;
import com.iflytek.image.core.listener.BitmapLoadListener;
import com.iflytek.inputmethod.input.view.drawable.BitmapItemDrawable;
import com.iflytek.inputmethod.input.view.drawable.SparseStateDrawable;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

final class PluginIconCallback implements BitmapLoadListener {
	final PluginIconLoader loader;
	final KeyedCallback callback;
	final String name;
	final boolean loadAsync;
    PluginIconCallback(PluginIconLoader loader, KeyedCallback callback, String name, boolean loadAsync) {
    	this.loader = loader;
    	this.callback = callback;
    	this.name = name;
    	this.loadAsync = loadAsync;
    }
	@Override
	public final void onBitmapLoaded(String resId, Bitmap obj, String err) {
		if(obj == null) {
			callback.onResult(name, loadAsync, null);
		} else {
			BitmapItemDrawable bo = new BitmapItemDrawable(BitmapUtils.toBitmapDrawable(loader.host.context, obj));
			// State colors from the candidate cache's view are applied only when that view exists
			// and has at least one state value; otherwise the drawable is passed on untinted.
			SparseStateDrawable config = loader.host.settings.getCandidateCache().getView();
			if(config != null) {
				SparseIntArray array = config.getStateValues();
				if(array != null && array.size() > 0) {
					bo.applyColors(array);
				}
			}
			callback.onResult(name, loadAsync, bo);
		}
	}
	
}
