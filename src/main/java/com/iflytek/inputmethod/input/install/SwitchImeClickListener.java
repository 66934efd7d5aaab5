/*
 * Positive-button handler for the piracy dialog. It lists the enabled input methods without this
 * app's package; if none remain, it refreshes candidates. Otherwise it shows a single-choice
 * chooser whose picks go to ImeSwitchClickListener and whose cancel goes to
 * ImeSelectCancelListener.
 */
package com.iflytek.inputmethod.input.install;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import com.iflytek.common.util.graphics.DialogUtils;
import com.iflytek.inputmethod.smartisan.R;

import java.util.List;

final class SwitchImeClickListener implements DialogInterface.OnClickListener {
	final DefaultAlertManager manager;

	SwitchImeClickListener(DefaultAlertManager owner) {
		manager = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		InputMethodManager imm = (InputMethodManager) manager.context
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> imes = imm.getEnabledInputMethodList();
		for (InputMethodInfo i : imes) {
			if (i.getPackageName().equals(manager.context.getPackageName())) {
				// Only the first match is removed, and the break ends the for-each loop right
				// after the removal, so iteration never continues over the changed list.
				imes.remove(i);
				break;
			}
		}
		if (imes.size() == 0) {
			manager.inputController.refreshCandidates();
		} else {
			int index = 0;
			// Labels are filled in list order, so a chooser index maps directly to the same entry
			// in imes.
			String[] items = new String[imes.size()];
			for (InputMethodInfo ime : imes) {
				items[index++] = ime.loadLabel(manager.context.getPackageManager())
						.toString();
			}
			Dialog d = DialogUtils.createSingleChoiceDialogWithCancel(manager.context,
					manager.context.getString(R.string.dialog_title_select_inputmethod),
					items, -1, new ImeSwitchClickListener(manager, imes), manager.context
							.getString(R.string.button_text_cancel));
			d.setCancelable(true);
			// Cancelling the chooser refreshes candidates, just as having no other input method
			// does.
			d.setOnCancelListener(new ImeSelectCancelListener(manager));
			manager.dialogHost.showDialog(d);
		}
	}
}
