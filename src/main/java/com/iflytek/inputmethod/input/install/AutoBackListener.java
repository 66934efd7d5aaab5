/*
 * Callback handed over when a skin change starts; whatever result arrives, it hides the
 * scheduler's candidate input view.
 */
package com.iflytek.inputmethod.input.install;

import com.iflytek.inputmethod.service.data.ipc.ValueCallback;

final class AutoBackListener implements ValueCallback {
	final BlcSyncScheduler owner;

	AutoBackListener(BlcSyncScheduler src) {
		owner = src;
	}

	// change skin
	@Override
	public final void onResult(Object data, Object extra) {
		owner.inputView.hide();
	}
}
