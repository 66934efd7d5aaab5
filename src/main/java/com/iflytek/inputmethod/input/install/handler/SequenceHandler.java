/*
 * Runs a small state machine over keyboard key codes and returns true from onKeyEvent when the
 * sequence completes, while the HcrGuide flag is unset. onStartInput returns to NONE, and -1011
 * moves NONE to SET. In SET, three net steps of -1015 move to MAKE. A following -1010 hits and
 * moves to GOOD, while -1010 in any other state moves to OFF.
 */
package com.iflytek.inputmethod.input.install.handler;

import android.view.inputmethod.EditorInfo;

import com.iflytek.inputmethod.service.data.adapter.InnerPreferences;

public final class SequenceHandler extends BaseHandler {
	private final int NONE = 1;
	private final int SET = 2;
	private final int MAKE = 3;
	private final int GOOD = 4;
	private final int OFF = 5;
	
	private int state;
	private int count;

	public SequenceHandler(InnerPreferences settings){
		super(settings);
	}

	public final boolean onKeyEvent(int key) {
		boolean hit = false;
		if(!isBusy()){
			// keyboard-internal key codes
			switch(key){
			case -1015:
				if(this.state == SET){
					this.count ++;
					if(this.count >= 3){
						this.state = MAKE;
					}
				}
				break;
			case -1014:
				if (this.state == SET) {
					// The count never goes below zero, so -1014 at count 0 changes nothing.
					if(this.count > 0){
						this.count --;
					}
				}
				break;
			case -1011:
				if (this.state == NONE) {
					this.state = SET;
					this.count = 0;
				}
				break;
			case -1010:
				if (this.state == MAKE) {
					this.state = GOOD;
					hit = true;
				}
				else{
					this.state  = OFF;
				}
				break;
			// Other keys matter only in SET, where they restart the step count. For example,
			// -1015, -1015, another key, -1015 leaves count at 1.
			default:
				if (this.state == SET) {
					this.count = 0;
				}
				break;
			}
		}

		return hit;
	}

	public final boolean onStartInput(EditorInfo attribute) {
		this.state = NONE;
		this.count = 0;
		return false;
	}

	public final void reset() {
		// OFF matches no case that changes state except -1010, which keeps it OFF, so the machine
		// stays idle until the next onStartInput.
		this.state = OFF;
	}
	
	public final int getType() {
		return 4;
	}

}
