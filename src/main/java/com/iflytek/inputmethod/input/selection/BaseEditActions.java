/*
 * Turns the keyboard's negative edit action codes into operations on the current editor, through
 * the InputConnection that ImeCallback supplies. These cover cursor moves, cut, copy, paste,
 * select all, jumps to line start and end, forward delete and delete all. Subclasses decide how
 * selection starts and stops. The shared enableSelectionMode and disableSelectionMode switch the
 * InputController between two forms of selection mode, chosen by isWordComplete, and isSelecting
 * reads back whichever form applies. handleEditAction is the entry point. The clipboard service is
 * fetched once in the constructor and is only used to check for text to paste.
 */
package com.iflytek.inputmethod.input.selection;

import android.content.Context;
import android.text.ClipboardManager;
import android.text.InputType;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.ExtractedText;
import android.view.inputmethod.ExtractedTextRequest;
import android.view.inputmethod.InputConnection;

import com.iflytek.inputmethod.input.controller2.ImeCallback;
import com.iflytek.inputmethod.input.mode.InputController;

public abstract class BaseEditActions
{
	protected ClipboardManager clipboard;
	
	protected ImeCallback inputService;
	protected InputController editorHelper;

	public BaseEditActions( ImeCallback inputService, InputController editorHelper )
	{
		this.clipboard = null;
		this.inputService = inputService;
		this.editorHelper = editorHelper;
		// The clipboard is taken from the service's context here, so inputService must be non-null
		// at construction, even though getExtractedText checks it for null later.
		this.clipboard = (ClipboardManager)this.inputService.getContext().getSystemService( Context.CLIPBOARD_SERVICE );
	}

	protected abstract void  startSelection();
	public abstract void       stopSelection();

	/**
	 * With isWordComplete, selection mode is the symbol flag. Otherwise setCursor writes 0 under
	 * 8192, and isSelecting reads that 0 back as selecting.
	 */
	protected final void enableSelectionMode()
	{
		if ( editorHelper.isWordComplete() ) {
			editorHelper.setSymbolEnabled( true );    
		}
		else {
			editorHelper.setCursor( 8192, 0 );
			editorHelper.isEditing();
		}
	}

	/**
	 * Mirrors enableSelectionMode: it clears the symbol flag, or writes 1 under 8192 so that
	 * isSelecting reports false.
	 */
	protected final void disableSelectionMode() {
		if ( editorHelper.isWordComplete() ) {
			editorHelper.setSymbolEnabled( false );
		}
		else {
			editorHelper.setCursor( 8192, 1 );
			editorHelper.isEditing();
		}
	}

	/**
	 * Returns true for every listed code, even when there is no connection or text and nothing
	 * happens. Only unknown codes return false, so the result tells whether the code was
	 * recognized, not whether it succeeded.
	 */
	public final boolean handleEditAction( int action ) {
		switch ( action ) {
		// Codes -1041, -1042, -1043 and -1044 map to moveCursor directions 0, 1, 2 and 3, which
		// moveCursor sends as left, up, right and down.
		case -1041:
			moveCursor( 0 );
			return true;

		case -1043:
			moveCursor( 2 );
			return true;

		case -1042:
			moveCursor( 1 );
			return true;

		case -1044:
			moveCursor( 3 );
			return true;

		// Both -1033 and -1032 cut. The cut only runs when a non-empty selection exists outside a
		// text password field.
		case -1033:
		case -1032:
			if ( hasSelectableText() ) {
				InputConnection connection = this.inputService.getInputConnection();
				if ( connection != null) {
					connection.performContextMenuAction(android.R.id.cut);
					stopSelection();
				}
			}
			return true;

		case -1029:
			copySelection();
			return true;

		case -1031:
			boolean pasteTextExists = false;
			ExtractedText text = getExtractedText();
			// Paste needs a valid cursor and clipboard text but no selection, so it also works
			// with a collapsed cursor.
			if ( text != null && text.selectionEnd >= 0 && text.selectionStart >= 0 && clipboard.hasText() ) {
				pasteTextExists = true;
			}
			if ( pasteTextExists ) {
				InputConnection connection = inputService.getInputConnection();
				if ( connection != null ) {
					connection.performContextMenuAction(android.R.id.paste);
					stopSelection();
				}
			}
			return true;

		case -1034:
			startSelection();
			return true;

		case -1036:
			selectAll();
			return true;

		// Moves to the next newline at or after the later selection edge, or to the end of the
		// text when there is none. While selecting, selectionStart stays as the anchor. For
		// example, "ab\ncd" with the cursor at 1 finds the newline at 2 and puts the cursor at 2.
		case -1038:
		{
			boolean selecting = this.isSelecting();
			text = getExtractedText();
			if ( text != null ) {
				String fullText = text.text.toString();
				int length = fullText.length();
				int startPosition = Math.max( text.selectionStart, text.selectionEnd );
				InputConnection connection = this.inputService.getInputConnection();
				if (connection != null) {
					int delIndex = fullText.indexOf( '\n', startPosition );
					if ( selecting ) {
						if(delIndex > 0) {
							connection.setSelection( text.selectionStart, delIndex );
							// This break leaves the switch and reaches the return after it.
							break;
						}
						connection.setSelection( text.selectionStart, length );
					}
					else {
						if(delIndex>0)
						{
							connection.setSelection( delIndex, delIndex );
							break;
						}
						connection.setSelection( length, length );
					}
				}
			}
		}
		return true;

		// Moves to just after the last newline before the earlier selection edge. When there is no
		// newline, lastIndexOf gives -1, so +1 lands on 0, the start of the text. For example,
		// "ab\ncd" with the cursor at 4 looks at "ab\nc", finds the newline at 2 and moves to 3.
		case -1037:
		{
			boolean selecting = this.isSelecting();
			text = this.getExtractedText();
			if(text != null) {
				String fullText = text.text.toString();

				int startPosition = Math.min( text.selectionStart, text.selectionEnd );
				InputConnection connection = this.inputService.getInputConnection();
				if ( connection != null && !TextUtils.isEmpty( fullText ) && startPosition >= 0 ) {
					// Clamping to fullText.length() keeps substring in range if the reported
					// selection lies past the extracted text.
					String textBeforeStart = fullText.substring(0, startPosition > fullText.length() ? fullText.length() : startPosition);
					int lineStartPosition = textBeforeStart.lastIndexOf( '\n' );
					if ( selecting ) {
						connection.setSelection( text.selectionStart, lineStartPosition+1 );
					}
					else
					{
						connection.setSelection( lineStartPosition+1, lineStartPosition+1 );
					}
				}
			}
		}
		return true;

		case -1035:
			stopSelection();
			return true;

		// Forward delete. With no selection and a character after the cursor, one character after
		// it is removed with deleteSurroundingText(0, 1). With a selection, deleteText is called
		// with KEYCODE_DEL instead.
		case -1039:
			text = getExtractedText();
			if ( text != null ) {
				int startPosition = text.selectionStart;
				int endPosition = text.selectionEnd;
				if ( endPosition == startPosition ) {
					int fullTextLen = text.text.length();
					if ( endPosition < fullTextLen ) {
						InputConnection connection = this.inputService.getInputConnection();
						if ( connection != null ) {
							connection.deleteSurroundingText( 0, 1 );
						}
					}
				}
				else {
					this.inputService.deleteText( KeyEvent.KEYCODE_DEL );
				}
			}
			return true;

		case -1040:
			this.inputService.deleteText( KeyEvent.KEYCODE_TAB );
			stopSelection();
			return true;

		case -1028:  //删除全部
			text = getExtractedText();
			if ( text != null ) {
				CharSequence fullText = text.text;
				if ( !TextUtils.isEmpty(fullText)) {
					InputConnection connection = inputService.getInputConnection();
					if ( connection != null ) {
						// The whole text is selected first, so the deleteText call with
						// KEYCODE_DEL that follows runs against that selection.
						connection.setSelection(0, fullText.length());
					}
				}
				inputService.deleteText( KeyEvent.KEYCODE_DEL );
				stopSelection();
			}
			return true;

		case -1030:   //全选、复制
			selectAll();
			// copySelection only copies if the extracted text reports a selection by now, and it
			// also calls stopSelection.
			copySelection();
			return true;

		default:
			return false;
		}
		// Reached only through the break statements in the -1038 case; every other case returns
		// directly.
		return true;
	}
	private void selectAll() {
		InputConnection connection = this.inputService.getInputConnection();
		if (connection != null) {
			connection.performContextMenuAction(android.R.id.selectAll);
		}
	}

	private boolean copySelection() {
		if (hasSelectableText()) {
			InputConnection connection = this.inputService.getInputConnection();
			if (connection != null) {
				connection.performContextMenuAction(android.R.id.copy);
				stopSelection();
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null when there is no service or connection, or when the editor returns no text.
	 * Flags 0 asks for a one-time snapshot without monitoring.
	 */
	public final ExtractedText getExtractedText() {
		ExtractedText text = null;
		InputConnection connection;
		if(inputService!= null && (connection = inputService.getInputConnection()) != null) {
			text = connection.getExtractedText(new ExtractedTextRequest(), 0);
		}
		return text;
	}

	public final String getFullText() {
		String result = null;
		if (inputService != null) {
			ExtractedText content = getExtractedText();
			if (content != null && content.text != null) {
				result = content.text.toString();
			}
		}
		return result;
	}

	private boolean hasSelectableText() {
		boolean hasText = false;
		int typeClass = 0;
		EditorInfo attribute = inputService.getEditorInfo();
		if (attribute != null) {
			int inputType = attribute.inputType;
			// For other input classes, or with no EditorInfo, typeClass holds the class value or
			// 0, and neither can equal TYPE_TEXT_VARIATION_PASSWORD. So only the text password
			// variation blocks cut and copy.
			typeClass = inputType & InputType.TYPE_MASK_CLASS;
			if (typeClass == InputType.TYPE_CLASS_TEXT) {
				typeClass = inputType & InputType.TYPE_MASK_VARIATION;
			}
		}

		if (typeClass != InputType.TYPE_TEXT_VARIATION_PASSWORD) {
			ExtractedText text = getExtractedText();
			if (text != null && text.text.length() > 0) {
				if (text.selectionEnd != text.selectionStart) {
					hasText = true;
				}
			}
		}

		return hasText;
	}

	/**
	 * Returns 0 for any code not listed. That includes -1033, -1035, -1028 and -1030, which
	 * handleEditAction does handle, while -1010 and -1007 are listed here but not handled there.
	 */
	public static int getKeyCodeForAction(int action) {
		int keyCode = 0;
		switch (action) {
		case -1044:
			keyCode = 13;
			break;
		case -1043:
			keyCode = 9;
			break;
		case -1042:
			keyCode = 3;
			break;
		case -1041:
			keyCode = 7;
			break;
		case -1040:
			keyCode = 1;
			break;
		case -1039:
			keyCode = 10;
			break;
		case -1038:
			keyCode = 11;
			break;
		case -1037:
			keyCode = 6;
			break;
		case -1036:
			keyCode = 12;
			break;
		case -1034:
			keyCode = 8;
			break;
		case -1032:
			keyCode = 14;
			break;
		case -1031:
			keyCode = 4;
			break;
		case -1029:
			keyCode = 2;
			break;
		case -1010:
			keyCode = 15;
			break;
		case -1007:
			keyCode = 5;
			break;
		default:
			break;
		}
		return keyCode;
	}

	/**
	 * The word-complete form reads the input mode's selected flag. Otherwise it reads the mode
	 * value under 0x2000, which is 8192, where the 0 written by enableSelectionMode means
	 * selecting.
	 */
	public final boolean isSelecting() {
		if(editorHelper.isWordComplete()) {
			return editorHelper.getInputMode().isSelected();
		}
		return editorHelper.getModeValue(0x2000) == 0;
	}

	/**
	 * Directions 0 to 3 become the left, up, right and down key codes passed to
	 * inputService.deleteText. Any other value sends KEYCODE_DPAD_CENTER. CursorEditActions wraps
	 * this call.
	 */
	public void moveCursor(int direction)
	{
		switch(direction)
		{
		case 0:
			inputService.deleteText( KeyEvent.KEYCODE_DPAD_LEFT );
			break;
		case 1:
			inputService.deleteText( KeyEvent.KEYCODE_DPAD_UP );
			break;
		case 2:
			inputService.deleteText( KeyEvent.KEYCODE_DPAD_RIGHT );
			break;
		case 3:
			inputService.deleteText( KeyEvent.KEYCODE_DPAD_DOWN );
			break;
		default:
			inputService.deleteText( KeyEvent.KEYCODE_DPAD_CENTER );

		}
	}

}
