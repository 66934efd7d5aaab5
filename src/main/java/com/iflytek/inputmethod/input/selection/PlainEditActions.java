/*
 * Adds nothing to CursorEditActions; it is a final type with the same cursor-key selection
 * behavior.
 */
package com.iflytek.inputmethod.input.selection;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;

public final class PlainEditActions extends CursorEditActions
{

	public PlainEditActions(ImeCallback inputService, InputController editorHelper) {
		super(inputService, editorHelper);
	}

}
