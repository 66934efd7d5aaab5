/*
 * Implements selection through the editor's own text-selection mode. Starting and stopping send
 * the startSelectingText and stopSelectingText context menu actions before calling the shared mode
 * switch.
 */
package com.iflytek.inputmethod.input.selection;

import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;

public final class SelectionModeActions extends BaseEditActions {
    
    public SelectionModeActions(ImeCallback inputService, InputController editorHelper) {
        super(inputService, editorHelper);
    }

    @Override
    protected final void startSelection() {
        InputConnection connection = inputService.getInputConnection();
        if ( connection != null ) {
            connection.performContextMenuAction( android.R.id.startSelectingText );
        }
        // The keyboard's selection mode is switched on even without a connection, when the editor
        // received no start action.
        enableSelectionMode();
    }

    @Override
    public final void stopSelection() {
        // Nothing is sent unless isSelecting reports true, so a second stop call sends no action.
        if ( isSelecting() == true ) {
            InputConnection connection = inputService.getInputConnection();
            if ( connection != null ) {
                connection.performContextMenuAction( android.R.id.stopSelectingText );
            }
            disableSelectionMode();
        }
    }

}
