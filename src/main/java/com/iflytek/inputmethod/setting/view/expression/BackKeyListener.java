/*
 * Handles the back key for the expression manager screen and switches the owning view between its
 * modes. It acts only on the key-down of KEYCODE_BACK (4).
 */
package com.iflytek.inputmethod.setting.view.expression;

import android.view.KeyEvent;
import android.view.View;

import com.iflytek.inputmethod.smartisan.R;

final class BackKeyListener implements View.OnKeyListener {
    final ExpressionManagerView owner;

    BackKeyListener(ExpressionManagerView view) {
        this.owner = view;
    }

    @Override
    public final boolean onKey(View view, int keyCode, KeyEvent event) {
        // Only ACTION_DOWN (0) of the back key is handled; the matching up event and all other
        // keys return false and pass on.
        if (keyCode != 4 || event.getAction() != 0) return false;
        // Mode 0 returns to the online list, mode 2 is handled below, and other modes let the key pass.
        if (owner.mode == 0) {
            owner.enterNetMode();
            return true;
        } else if (owner.mode != 2) {
            return false;
        }
        if (!owner.isLocalEmpty()) {
            owner.exitEditMode();
            return true;
        }
        // With no local items left, edit mode is left by clearing select-all in the button text,
        // the flag and the adapter before showing the online list.
        owner.editTipView.setVisibility(View.GONE);
        owner.selectAllButton.setText(R.string.allselect);
        owner.allSelected = false;
        owner.adapter.setSelectAll(owner.allSelected);
        owner.hideEditTip();
        owner.enterNetMode();
        return true;
    }
}
