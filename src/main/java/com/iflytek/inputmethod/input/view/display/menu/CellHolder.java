/*
 * Per-button binding state: the key of the bound item, against which both load callbacks reject
 * stale results, plus the callbacks themselves.
 */
package com.iflytek.inputmethod.input.view.display.menu;

import com.iflytek.inputmethod.input.view.drawable.CandidateView;
import com.iflytek.inputmethod.service.data.ipc.KeyedCallback;

final class CellHolder {
	public String key;
	public KeyedCallback<CandidateView> drawableCallback;
	public KeyedCallback<CandidateView> iconCallback;
}
