/*
 * Contract for components: init once with a context and owner, exec actions, then onDestroy.
 */
package com.iflytek.mmp.core.componentsManager;

import android.content.Context;

public interface Components {
	public void init(Context context, Object target);
	
	public ComponentsResult exec(String action, String params);
	
	public void onDestroy();
}
