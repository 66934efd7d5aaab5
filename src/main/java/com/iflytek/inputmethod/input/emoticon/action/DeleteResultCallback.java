/*
 * Reports the outcome of a custom-emoticon delete started by EmoticonDeleteListener. On success it
 * shows a toast, marks that a delete happened and notifies the display controller, all through the
 * listener's owning EmoticonActions; otherwise it shows a failure toast.
 */
package com.iflytek.inputmethod.input.emoticon.action;

import com.iflytek.inputmethod.service.data.ipc.Callback;
import com.iflytek.inputmethod.smartisan.R;

final class DeleteResultCallback implements Callback {

    final EmoticonDeleteListener parent;

    DeleteResultCallback(EmoticonDeleteListener listener) {
        this.parent = listener;
    }

    @Override
    public final void onResult(Object object) {
        // A null result counts as a failure, since Boolean.TRUE.equals(null) is false.
        Boolean result = (Boolean) object;
        if (Boolean.TRUE.equals(result)) {
            parent.owner.uiHost.showToastTip(R.string.emoticon_custom_delete_success);
            parent.owner.inputController.getAppearance().markEmoticonHasDeleteOperation();
            parent.owner.displayController.onValue(4194304, null);

        } else {
            parent.owner.uiHost.showToastTip(R.string.emoticon_custom_delete_fail);
        }
    }
}
