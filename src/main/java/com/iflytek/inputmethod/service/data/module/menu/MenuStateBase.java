/*
 * Style item with one integer state, stored and returned as set, starting at 0.
 */
package com.iflytek.inputmethod.service.data.module.menu;

public class MenuStateBase extends StyleItem {
	private int state;
	
	public final void setState(int newState){
		this.state = newState;
	}
	
	public final int getState() {
		return this.state;
	}
}
