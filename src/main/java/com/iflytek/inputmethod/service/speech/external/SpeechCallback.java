/*
 * Declares callbacks for a status value, completion and an int code.
 */
package com.iflytek.inputmethod.service.speech.external;

public abstract interface SpeechCallback
{
	public abstract void setStatus(int status);

	public abstract void onFinish();

	public abstract void onCode(int code);
}
