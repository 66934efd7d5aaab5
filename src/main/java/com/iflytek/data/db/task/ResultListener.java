package com.iflytek.data.db.task;

import java.util.List;

/**
 * 结果监听器，回调接口
 *
 */
public interface ResultListener<T> {
	/**
	 * 返回结果
	 */
	public void onResult(List<T> result, boolean timeOut);

}
