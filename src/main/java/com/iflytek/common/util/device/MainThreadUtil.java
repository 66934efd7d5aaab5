package com.iflytek.common.util.device;

import android.os.Looper;

/**
 * 线程类
 * 
 * 包含是否主线程等。
 */
public final class MainThreadUtil {

	/**
	 * 是否是主线程
	 * 
	 * @return <ul>
	 *         <li> true :是主线程 也就是run on main thread
	 *         <li> false 非主线程
	 *         </ul>
	 */
	public static boolean isMainThread() {
		boolean isMainthread = false;
		
		// Compares thread ids, so the result holds for any thread, whether or not it has a Looper
		// of its own.
		Thread mainThread = Looper.getMainLooper().getThread();
		long mainThreadId = mainThread.getId();
		
		Thread curThread = Thread.currentThread();
		long curThreadId = curThread.getId();
		
		if(curThreadId == mainThreadId){
			isMainthread = true;
		}
		return isMainthread;
	}

}
