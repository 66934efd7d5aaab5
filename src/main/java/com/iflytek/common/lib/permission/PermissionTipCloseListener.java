/*
 * Button listener that, when clicked, finishes the PermissionTipActivity it was built with.
 */
package com.iflytek.common.lib.permission;

import android.view.View;

final class PermissionTipCloseListener implements View.OnClickListener {

	final PermissionTipActivity activity;

	PermissionTipCloseListener(PermissionTipActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}

}
