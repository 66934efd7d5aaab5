/*
 * Implements selection for editors driven by cursor keys. Starting only switches the keyboard's
 * selection mode. While that mode is on, arrow moves are wrapped in left-shift key events, and
 * stopping collapses the selection to its end before the mode is switched off.
 */
package com.iflytek.inputmethod.input.selection;

import android.view.KeyEvent;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;

public class CursorEditActions extends BaseEditActions {

    public CursorEditActions(ImeCallback inputService, InputController editorHelper) {
        super( inputService, editorHelper );
    }

    // while selecting, hold shift so the cursor move extends the selection
    @Override
    public final void moveCursor( final int direction) {
        if ( isSelecting() ) {
            final InputConnection connection = inputService.getInputConnection();
            if ( connection != null ) {
                connection.sendKeyEvent( new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_SHIFT_LEFT ) );
            }
            // The move is still sent when there is no connection, just without the shift events
            // around it.
            super.moveCursor( direction );
            if ( connection != null ) {
                connection.sendKeyEvent( new KeyEvent( KeyEvent.ACTION_UP, KeyEvent.KEYCODE_SHIFT_LEFT ) );
            }
        }
        else {
            super.moveCursor( direction );
        }
    }

    @Override
    protected final void startSelection() {
        // No editor call happens here; the editor's selection only grows once shifted moves reach
        // it.
        enableSelectionMode();
    }

    @Override
    public final void stopSelection() {
        // Collapsing to selectionEnd leaves the cursor at the edge the moves last reached; for
        // example, a selection from 2 to 7 leaves the cursor at 7. When not selecting, nothing
        // changes.
        if ( isSelecting() == true ) {
            final InputConnection connection = inputService.getInputConnection();
            if ( connection != null ) {
                final ExtractedText extracted = this.getExtractedText();
                if (extracted != null) {
                    connection.setSelection( extracted.selectionEnd, extracted.selectionEnd );
                }
            }
            disableSelectionMode();
        }
    }
}
